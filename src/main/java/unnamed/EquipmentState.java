package unnamed;

public class EquipmentState {

	// The wielded weapon's item id
	public static int weaponId = -1;
}
