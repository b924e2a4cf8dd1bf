/*
 * Draws a game item with an animation chosen once, at construction, by the item's type. paint
 * scales the item's tile position and size by 32 pixels before handing them to the inherited
 * painter.
 */
package ch.lorraro.bm.ui;

import ch.lorraro.bm.items.Item;

import java.awt.Graphics;

/**
 * User interface for {@link Item}
 * 
 */
public class ItemUI extends AnimatedUI {

	private Item item;
	
	public ItemUI(Item item) {
		super(getAnimationImage(item.getType()));
		this.item = item;
	}
	
	public Item getItem() {
		return item;
	}
	
	public void paint(Graphics g) {
		paint(g, 
				item.getX()*32, 
				item.getY()*32, 
				item.getH()*32, 
				item.getW()*32);
	}

	/**
	 * Static because it runs inside the super call, before instance fields exist; an unmapped type
	 * throws.
	 */
	private static SimpleAnimationImage getAnimationImage(Item.Type type) {
		if(type == Item.Type.BOMB) return ImageCenter.getInstance().getItemBomb();
		if(type == Item.Type.RANGE) return ImageCenter.getInstance().getItemRange();
		if(type == Item.Type.SPEED) return ImageCenter.getInstance().getItemSpeed();
		if(type == Item.Type.INVULNERABLE) return ImageCenter.getInstance().getItemInvulnerable();
		throw new RuntimeException("Unknown item type " + type);
	}

}
