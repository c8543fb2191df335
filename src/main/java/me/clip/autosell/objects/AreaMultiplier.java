package me.clip.autosell.objects;

import java.util.List;

/**
 * A permission multiplier that counts only in the shops named as its areas, from
 * shop_multipliers.yml.
 */
public class AreaMultiplier extends PermissionMultiplier {

	private List<String> areas;

	public AreaMultiplier(String name) {
		super(name);
	}

	public List<String> getAreas() {
		return areas;
	}

	/**
	 * Null until set; the list is kept as passed.
	 */
	public void setAreas(List<String> areas) {
		this.areas = areas;
	}
}
