#!/bin/bash
# Stand-in set-up: runs the game on a machine with no game server, no Steam/Discord sign-in and no
# system browser. Starts stubs/server/GameServerStub.java on 127.0.0.1:8080 (unless the port is
# already taken) and the game under a D-Bus session whose http/https handler is the stand-in browser
# stubs/signin/StubBrowser.java, on $DISPLAY or, when there is none, on a virtual X display.
# Env: STUB_ACCOUNT = the stand-in sign-in account (default: the OS user name).
set -euo pipefail

repo="$(cd "$(dirname "$(readlink -f "$0")")/.." && pwd)"
cd "$repo"

# Debian packages: the JDK with AWT, Maven, and what Desktop.browse needs (GTK 3, GIO/gvfs, D-Bus, X).
packages=(openjdk-17-jdk maven xvfb libgtk-3-0 gvfs gvfs-backends dbus xdg-utils)
missing=()
for p in "${packages[@]}"; do
    dpkg-query -W -f='${Status}' "$p" 2>/dev/null | grep -q "install ok installed" || missing+=("$p")
done
if [ ${#missing[@]} -gt 0 ]; then
    sudo=""
    [ "$(id -u)" -eq 0 ] || sudo="sudo"
    $sudo apt-get update
    DEBIAN_FRONTEND=noninteractive $sudo apt-get install -y "${missing[@]}"
fi

if [ ! -f target/dalravia.jar ]; then
    mvn -B -q -o package -DskipTests || mvn -B -q package -DskipTests
fi

port_open() { (exec 3<>/dev/tcp/127.0.0.1/8080) 2>/dev/null; }
if ! port_open; then
    log="${TMPDIR:-/tmp}/dalravia-server-stub.log"
    nohup java -cp target/dalravia.jar stubs/server/GameServerStub.java >"$log" 2>&1 &
    echo "game-server stand-in started (pid $!, log $log)"
    for _ in $(seq 60); do port_open && break; sleep 0.5; done
    port_open || { echo "game-server stand-in did not come up, see $log" >&2; exit 1; }
fi

export PATH="$repo/stubs/signin:$PATH"
export XDG_DATA_HOME="$repo/stubs/signin/xdg/data"
export XDG_CONFIG_HOME="$repo/stubs/signin/xdg/config"
if [ -n "${DISPLAY:-}" ]; then
    exec dbus-run-session -- java -jar target/dalravia.jar "$@"
else
    exec xvfb-run -a -s "-screen 0 1280x800x24" dbus-run-session -- java -jar target/dalravia.jar "$@"
fi
