package com.cryptic.model.content;

public class StatusBars {

	public enum Bar {
		HITPOINTS, PRAYER, RUN_ENERGY
	}

	// Items whose use restores a status bar
	public enum Restore {
		LOBSTER(379, Bar.HITPOINTS, 12),
		PRAYER_POTION(2434, Bar.PRAYER, 7),
		ENERGY_POTION(3008, Bar.RUN_ENERGY, 10);

		public final int itemId;
		public final Bar bar;
		public final int amount;

		Restore(int itemId, Bar bar, int amount) {
			this.itemId = itemId;
			this.bar = bar;
			this.amount = amount;
		}

		/**
		 * Returns null for an item that restores nothing.
		 */
		public static Restore get(int itemId) {
			for (Restore restore : values())
				if (restore.itemId == itemId)
					return restore;
			return null;
		}
	}

	// The restore that the status bars preview; null when there is none
	public Restore preview;

	/**
	 * Only records the preview; passing null clears it.
	 */
	public void apply(Restore restore) {
		preview = restore;
	}
}
