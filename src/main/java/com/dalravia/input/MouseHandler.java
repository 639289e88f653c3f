/*
 * Records the latest pointer position, pressed button and summed wheel rotation in static fields.
 * Every MouseHandler instance writes to this one shared state, and the rest of the game reads it
 * through the static getters.
 */
package com.dalravia.input;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.concurrent.atomic.AtomicInteger;

public class MouseHandler implements MouseListener, MouseMotionListener, MouseWheelListener {

   /**
    * Stays -1 until the first move or drag event arrives.
    */
   private static int mouseX = -1;
   private static int mouseY = -1;
   private static int mouseButton = -1;
   // Wheel rotation summed across events until consumed
   private static final AtomicInteger wheelAccumulator = new AtomicInteger();

    public static int getMouseX() {
          return mouseX;
    }

    public static int getMouseY() {
        return mouseY;
    }

    public static int getMouseButton() {
           return mouseButton;
    }

    /**
     * Returns the rotation summed since the last call and resets it; for example, events of +1, +1
     * and -1 yield 1, and an immediate second call yields 0.
     */
    public static int consumeWheelRotation() {
             return wheelAccumulator.getAndSet(0);
    }

       @Override
    public void mouseWheelMoved(MouseWheelEvent e) {
          wheelAccumulator.addAndGet(e.getWheelRotation());
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        mouseX = e.getX();
        mouseY = e.getY();
    }

    @Override
    public void mouseMoved(MouseEvent e) {
         mouseX = e.getX();
          mouseY = e.getY();
    }

    @Override
    public void mouseClicked(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
           mouseButton = e.getButton();
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // Any release resets this to -1, even if another button is still held.
        mouseButton = -1;
    }

    @Override
    public void mouseEntered(MouseEvent e) {}

    @Override
    public void mouseExited(MouseEvent e) {}
}
