/*
 * Keeps gear and consumables in one list under two separate limits: non-consumables share a fixed
 * number of equipment slots, while consumables never use a slot and are capped per class instead.
 * It also holds the panel's position in base pixels, clamped to the canvas when moved. It
 * hit-tests the mouse against the panel and its 4x2 slot grid by scaling base coordinates by
 * GameCanvas.scale. Slot numbers are 1-based and map onto the equippables in the order they were
 * added.
 */
package com.dalravia.inventory;

import com.dalravia.GameCanvas;
import com.dalravia.core.Sprite;
import com.dalravia.input.MouseHandler;
import com.dalravia.item.base.Consumable;
import com.dalravia.item.base.Item;

import java.util.ArrayList;

public class Inventory {
  /**
   * A consumable stack is the same instance repeated, because addCopies adds one reference several
   * times.
   */
  private ArrayList<Item> items;
  private int equipSlots = 8;
  /**
   * Per-class cap that add checks through countOf.
   */
  private int maxStack = 99;
  private int panelX = (544); 
  private int panelY = (225);

  private static final int PADDING = 2;
  private static final int SLOT_SIZE = 36;
  private static final int ICON_SIZE = 32;

  public Inventory() {
    items = new ArrayList<>();
  }

  public ArrayList<Item> getItems() {
    return items;
  }

  public ArrayList<Item> getEquippables() {
    ArrayList<Item> eqs = new ArrayList<>();
    for (Item item : items) {
      if (!(item instanceof Consumable)) {
        eqs.add(item);
      }
    }
    return eqs;
  }

  public ArrayList<Consumable> getConsumables() {
    ArrayList<Consumable> cons = new ArrayList<>();
    for (Item item : items) {
      if (item instanceof Consumable) {
        cons.add((Consumable) item);
      }
    }
    return cons;
  }

  public int countOf(Class<? extends Item> cls) {
    // isInstance also counts subclasses, so the total includes items of any class extending cls.
    return (int) items.stream().filter(cls::isInstance).count();
  }

  /**
   * Add `count` copies of the given item instance. Returns true if all copies
   * were added, false if inventory filled up before reaching `count`.
   */
  public boolean addCopies(Item item, int count) {
    // If add fails partway, the copies already added stay in the list.
    for (int i = 0; i < count; i++) {
      if (!add(item)) return false;
    }
    return true;
  }

  public boolean add(Item item) {
    if (item instanceof Consumable) {
      // Example: with 99 items of this class held, the 100th add returns false even when equipment
      // slots are free.
      if (countOf(item.getClass()) >= this.maxStack)
        return false;
      this.items.add(item);
      return true;
    }
    if (!this.isFull()) {
      this.items.add(item);
      return true;
    }
    return false;
  }

  public boolean isFull() {
    return this.freeSlots() <= 0;
  }

  public int freeSlots() {
    int itemCount = 0;
    for (Item item : items) {
      if (!(item instanceof Consumable)) {
        itemCount++;
      }
    }

    // Example: 8 slots holding three non-consumables gives 5; consumables never lower this.
    return this.equipSlots - itemCount;
  }

  public void remove(Item item) {
    // ArrayList.remove(Object) drops only the first equal element, so each call takes one copy off
    // a stack.
    this.getItems().remove(item);
  }

  public void clear() {
    this.getItems().clear();
  }

  public Item getItemAt(int pos) {
    // pos is 1-based; a pos greater than the number of equippables returns null.
    return this.getEquippables().size() >= pos ? this.getEquippables().get(pos - 1) : null;
  }

  public int getPanelX() {
    return this.panelX;
  }

  public int getPanelY() {
    return this.panelY;
  }

  public void moveBy(int dx, int dy) {
    final int maxX = GameCanvas.getBaseWidth() - Sprite.INVENTORY_PANEL.getWidth();
    final int maxY = GameCanvas.getBaseHeight() - Sprite.INVENTORY_PANEL.getHeight();
    // Both clamps keep the whole panel sprite inside the base canvas, so a move past maxX stops at
    // maxX.
    this.panelX = Math.max(0, Math.min(maxX, this.panelX + dx));
    this.panelY = Math.max(0, Math.min(maxY, this.panelY + dy));
  }

  public int hoveredSlot() {
    // Position 0 reaches isHoveringSlot's default branch, which tests the cell at column 0, row 0,
    // so this can return 0; -1 means no cell is hovered.
    for (int i = 0; i <= 8; i++)
      if (this.isHoveringSlot(i))
        return i;
    return -1;
  }

  public boolean isHoveringSlot(int pos) {
    int row;
    int col;
    switch (pos) {
      // Slots 1-4 run across at row 1 and slots 5-8 across at row 2.
      case 1: col = 0; row = 1; break;
      case 2: col = 1; row = 1; break;
      case 3: col = 2; row = 1; break;
      case 4: col = 3; row = 1; break;
      case 5: col = 0; row = 2; break;
      case 6: col = 1; row = 2; break;
      case 7: col = 2; row = 2; break;
      case 8: col = 3; row = 2; break;
      // Any other position, including 0, tests the cell at column 0, row 0.
      default: col = 0; row = 0; break;
    }

    return this.isHoveringSlotAt(col, row);
  }

  public boolean isHoveringSlotAt(int col, int row) {
    final int s = GameCanvas.scale;
    // The panel position is in base pixels and the mouse in scaled pixels, hence the multiply.
    // Example: slot 6 (col 1, row 2) with the default panel at scale 1 covers x 582..614 and y
    // 299..331.
    final int slotX = (this.panelX + PADDING + col * SLOT_SIZE) * s;
    final int slotY = (this.panelY + PADDING + row * SLOT_SIZE) * s;
    return MouseHandler.getMouseX() >= slotX && MouseHandler.getMouseX() <= slotX + ICON_SIZE * s
        && MouseHandler.getMouseY() >= slotY && MouseHandler.getMouseY() <= slotY + ICON_SIZE * s;
  }

  public boolean isHoveringPanel() {
    // Slot hits take priority, so the panel counts as hovered only over its frame and the gaps
    // between icons.
    if (this.hoveredSlot() >= 0) return false;

    final int s = GameCanvas.scale;
    final int panelLeft = this.panelX * s;
    final int panelTop = this.panelY * s;
    return MouseHandler.getMouseX() >= panelLeft
        && MouseHandler.getMouseX() <= panelLeft + Sprite.INVENTORY_PANEL.getWidth() * s
        && MouseHandler.getMouseY() >= panelTop
        && MouseHandler.getMouseY() <= panelTop + Sprite.INVENTORY_PANEL.getHeight() * s;
  }
}
