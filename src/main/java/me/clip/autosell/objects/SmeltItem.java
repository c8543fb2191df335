/*
 * Pairs a broken material name and data value with the material name and data it yields. All four
 * are fixed by the constructor.
 */
package me.clip.autosell.objects;

/**
 * One smelt_list entry: the broken material and data, and what it smelts into.
 */
public class SmeltItem {

	/**
	 * Both materials are held as names, not as Material values.
	 */
	private String breakMaterial;

	private short breakData;

	private String returnMaterial;

	private short returnData;

	public SmeltItem(String breakMaterial, short breakData, String returnMaterial, short returnData) {
		this.breakMaterial = breakMaterial;
		this.breakData = breakData;
		this.returnMaterial = returnMaterial;
		this.returnData = returnData;
	}

	public String getBreakMaterial() {
		return breakMaterial;
	}

	public short getBreakData() {
		return breakData;
	}

	public String getReturnMaterial() {
		return returnMaterial;
	}

	public short getReturnData() {
		return returnData;
	}
}
