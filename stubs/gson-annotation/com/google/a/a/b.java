// Stand-in: the gson package-info files carry this package annotation; no registry serves it,
// so this is the smallest package-targeted annotation that lets them compile as they are.
package com.google.a.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.PACKAGE)
public @interface b {
}
