/*
 * A plain holder of options: every field has one getter and one setter that store and return the
 * value unchanged, with no checks, defaults or derived values. Until a setter runs, booleans read
 * false, ints 0, the double 0.0, and lists, strings and the DecimalFormat null. Any code that
 * reads an option before it is loaded sees those values. Lists and the format are kept by
 * reference, so changing a returned list changes the stored option.
 */
package me.clip.autosell.objects;

import java.text.DecimalFormat;
import java.util.List;

import org.bukkit.inventory.ItemStack;

/**
 * The settings of config.yml as AutoSellConfig.loadAutoSellOptions reads them.
 */
public class AutoSellOptions {

	/**
	 * Getter names follow no single style. Some start with is, some with get, and others are the
	 * bare field name, such as prisonMinesEnabled() or dropsToInv(). To find a getter, search for
	 * the field name.
	 */
	private boolean mrlEnabled;
	private boolean wgEnabled;
	private boolean prisonMinesEnabled;
	private boolean asylumEnabled;
	private boolean jetsMinesEnabled;
	private boolean debug;
	private boolean autoSellAllowInCreative;
	private boolean autoSellRequireTools;
	private boolean autoSellTakeSoldItems;
	/**
	 * Null until set.
	 */
	private List<String> autoSellDisabledWorlds;
	private boolean autoSellMultipliersEnabled;
	private boolean sellAnnouncerEnabled;
	/**
	 * Stored as given. Nothing here checks that it is positive, so zero or a negative value is
	 * kept as is.
	 */
	private int sellAnnouncerInterval;
	/**
	 * IntervalTask sends this list when a seller's last multiplier is above 1, and
	 * intervalMessageNoMultiplier otherwise. If the chosen list is null, nothing is sent. Its
	 * lines may use %items%, %amount% and %multiplier%.
	 */
	private List<String> intervalMessageMultiplier;
	private List<String> intervalMessageNoMultiplier;
	private boolean signSellPerShopPerms;
	private List<String> signSellMessageMultiplier;
	private List<String> signSellMessageNoMultiplier;
	private boolean sellAllCommandEnabled;
	private boolean sellAllFallbackToPermShop;
	private List<String> sellAllMessageMultiplier;
	private List<String> sellAllMessageNoMultiplier;
	private boolean dropsToInv;
	private boolean dropsToInvRequirePerms;
	private boolean dropToInvInSellAreasOnly;
	/**
	 * Its getter has no get prefix, like autoSmeltDisabledWorlds.
	 */
	private List<String> dropToInvDisabledWorlds;
	private List<String> dropsToInvIgnoredBlocks;
	private boolean flipIgnored;
	private boolean silkTouchEnabled;
	private boolean autoSmeltEnabled;
	private List<String> autoSmeltDisabledWorlds;
	private boolean autoSmeltOnJoin;
	private boolean fortuneEnabled;
	/**
	 * Min and max drops are set separately, and nothing here keeps min at or below max.
	 */
	private int fortuneMinDrops;
	private int fortuneMaxDrops;
	/**
	 * A double, unlike the int min, max and modifier fortune values.
	 */
	private double fortuneMultiplier;
	private boolean fortuneRandom;
	private int fortuneModifier;
	private List<String> fortuneDisabledWorlds;
	/**
	 * The only list option that holds ItemStacks rather than strings.
	 */
	private List<ItemStack> fortuneBlocks;
	private boolean ingotToBlock;
	private boolean ingotToBlockOnJoin;
	/**
	 * Like the announcer interval, stored without any range check.
	 */
	private int ingotToBlockInterval;
	private boolean toolsNeverBreak;
	private boolean useItemsGUI;
	private List<String> itemsMessage;
	private String itemsFormat;
	private boolean bpToggleOnJoin;
	private boolean useCustomFormat;
	/**
	 * Kept by reference. DecimalFormat is not thread-safe, so one shared instance must not be used
	 * from several threads at once.
	 */
	private DecimalFormat customFormat;
	private boolean disallowCustomItemMetaItems;
	/**
	 * When true, IntervalTask formats the total with EcoUtil.fixMoney. When false it uses two
	 * decimals, so 1234.5 becomes "1234.50".
	 */
	private boolean fixMoney;
	/**
	 * Each of the five magnitude formats is set on its own, and any left unset stays null.
	 */
	private String thousandsFormat;
	private String millionsFormat;
	private String billionsFormat;
	private String trillionsFormat;
	private String quadrillionsFormat;

	public boolean isMrlEnabled() {
		return mrlEnabled;
	}

	public void setMrlEnabled(boolean mrlEnabled) {
		this.mrlEnabled = mrlEnabled;
	}

	public boolean isWgEnabled() {
		return wgEnabled;
	}

	public void setWgEnabled(boolean wgEnabled) {
		this.wgEnabled = wgEnabled;
	}

	/**
	 * Named without the is prefix, unlike isMrlEnabled and isWgEnabled beside it.
	 */
	public boolean prisonMinesEnabled() {
		return prisonMinesEnabled;
	}

	public void setPrisonMinesEnabled(boolean prisonMinesEnabled) {
		this.prisonMinesEnabled = prisonMinesEnabled;
	}

	public boolean isAsylumEnabled() {
		return asylumEnabled;
	}

	public void setAsylumEnabled(boolean asylumEnabled) {
		this.asylumEnabled = asylumEnabled;
	}

	public boolean isJetsMinesEnabled() {
		return jetsMinesEnabled;
	}

	public void setJetsMinesEnabled(boolean jetsMinesEnabled) {
		this.jetsMinesEnabled = jetsMinesEnabled;
	}

	public boolean isDebug() {
		return debug;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public boolean autoSellAllowInCreative() {
		return autoSellAllowInCreative;
	}

	public void setAutoSellAllowInCreative(boolean autoSellAllowInCreative) {
		this.autoSellAllowInCreative = autoSellAllowInCreative;
	}

	public boolean autoSellRequireTools() {
		return autoSellRequireTools;
	}

	public void setAutoSellRequireTools(boolean autoSellRequireTools) {
		this.autoSellRequireTools = autoSellRequireTools;
	}

	public boolean autoSellTakeSoldItems() {
		return autoSellTakeSoldItems;
	}

	public void setAutoSellTakeSoldItems(boolean autoSellTakeSoldItems) {
		this.autoSellTakeSoldItems = autoSellTakeSoldItems;
	}

	public List<String> getAutoSellDisabledWorlds() {
		return autoSellDisabledWorlds;
	}

	public void setAutoSellDisabledWorlds(List<String> autoSellDisabledWorlds) {
		this.autoSellDisabledWorlds = autoSellDisabledWorlds;
	}

	public boolean autoSellMultipliersEnabled() {
		return autoSellMultipliersEnabled;
	}

	public void setAutoSellMultipliersEnabled(boolean autoSellMultipliersEnabled) {
		this.autoSellMultipliersEnabled = autoSellMultipliersEnabled;
	}

	public boolean sellAnnouncerEnabled() {
		return sellAnnouncerEnabled;
	}

	public void setSellAnnouncerEnabled(boolean sellAnnouncerEnabled) {
		this.sellAnnouncerEnabled = sellAnnouncerEnabled;
	}

	public int getSellAnnouncerInterval() {
		return sellAnnouncerInterval;
	}

	public void setSellAnnouncerInterval(int sellAnnouncerInterval) {
		this.sellAnnouncerInterval = sellAnnouncerInterval;
	}

	public List<String> getIntervalMessageMultiplier() {
		return intervalMessageMultiplier;
	}

	public void setIntervalMessageMultiplier(List<String> intervalMessageMultiplier) {
		this.intervalMessageMultiplier = intervalMessageMultiplier;
	}

	public List<String> getIntervalMessageNoMultiplier() {
		return intervalMessageNoMultiplier;
	}

	public void setIntervalMessageNoMultiplier(List<String> intervalMessageNoMultiplier) {
		this.intervalMessageNoMultiplier = intervalMessageNoMultiplier;
	}

	public boolean signSellPerShopPerms() {
		return signSellPerShopPerms;
	}

	public void setSignSellPerShopPerms(boolean signSellPerShopPerms) {
		this.signSellPerShopPerms = signSellPerShopPerms;
	}

	public List<String> getSignSellMessageMultiplier() {
		return signSellMessageMultiplier;
	}

	public void setSignSellMessageMultiplier(List<String> signSellMessageMultiplier) {
		this.signSellMessageMultiplier = signSellMessageMultiplier;
	}

	public List<String> getSignSellMessageNoMultiplier() {
		return signSellMessageNoMultiplier;
	}

	public void setSignSellMessageNoMultiplier(List<String> signSellMessageNoMultiplier) {
		this.signSellMessageNoMultiplier = signSellMessageNoMultiplier;
	}

	public boolean sellAllCommandEnabled() {
		return sellAllCommandEnabled;
	}

	public void setSellAllCommandEnabled(boolean sellAllCommandEnabled) {
		this.sellAllCommandEnabled = sellAllCommandEnabled;
	}

	public boolean sellAllFallbackToPermShop() {
		return sellAllFallbackToPermShop;
	}

	public void setSellAllFallbackToPermShop(boolean sellAllFallbackToPermShop) {
		this.sellAllFallbackToPermShop = sellAllFallbackToPermShop;
	}

	public List<String> getSellAllMessageMultiplier() {
		return sellAllMessageMultiplier;
	}

	public void setSellAllMessageMultiplier(List<String> sellAllMessageMultiplier) {
		this.sellAllMessageMultiplier = sellAllMessageMultiplier;
	}

	public List<String> getSellAllMessageNoMultiplier() {
		return sellAllMessageNoMultiplier;
	}

	public void setSellAllMessageNoMultiplier(List<String> sellAllMessageNoMultiplier) {
		this.sellAllMessageNoMultiplier = sellAllMessageNoMultiplier;
	}

	public boolean dropsToInv() {
		return dropsToInv;
	}

	public void setDropsToInv(boolean dropsToInv) {
		this.dropsToInv = dropsToInv;
	}

	public boolean dropsToInvRequirePerms() {
		return dropsToInvRequirePerms;
	}

	public void setDropsToInvRequirePerms(boolean dropsToInvRequirePerms) {
		this.dropsToInvRequirePerms = dropsToInvRequirePerms;
	}

	public boolean dropToInvInSellAreasOnly() {
		return dropToInvInSellAreasOnly;
	}

	public void setDropToInvInSellAreasOnly(boolean dropToInvInSellAreasOnly) {
		this.dropToInvInSellAreasOnly = dropToInvInSellAreasOnly;
	}

	public List<String> dropToInvDisabledWorlds() {
		return dropToInvDisabledWorlds;
	}

	public void setDropToInvDisabledWorlds(List<String> dropToInvDisabledWorlds) {
		this.dropToInvDisabledWorlds = dropToInvDisabledWorlds;
	}

	public List<String> getDropsToInvIgnoredBlocks() {
		return dropsToInvIgnoredBlocks;
	}

	public void setDropsToInvIgnoredBlocks(List<String> dropsToInvIgnoredBlocks) {
		this.dropsToInvIgnoredBlocks = dropsToInvIgnoredBlocks;
	}

	public boolean flipIgnored() {
		return flipIgnored;
	}

	public void setFlipIgnored(boolean flipIgnored) {
		this.flipIgnored = flipIgnored;
	}

	public boolean silkTouchEnabled() {
		return silkTouchEnabled;
	}

	public void setSilkTouchEnabled(boolean silkTouchEnabled) {
		this.silkTouchEnabled = silkTouchEnabled;
	}

	public boolean autoSmeltEnabled() {
		return autoSmeltEnabled;
	}

	public void setAutoSmeltEnabled(boolean autoSmeltEnabled) {
		this.autoSmeltEnabled = autoSmeltEnabled;
	}

	public List<String> autoSmeltDisabledWorlds() {
		return autoSmeltDisabledWorlds;
	}

	public void setAutoSmeltDisabledWorlds(List<String> autoSmeltDisabledWorlds) {
		this.autoSmeltDisabledWorlds = autoSmeltDisabledWorlds;
	}

	public boolean autoSmeltOnJoin() {
		return autoSmeltOnJoin;
	}

	public void setAutoSmeltOnJoin(boolean autoSmeltOnJoin) {
		this.autoSmeltOnJoin = autoSmeltOnJoin;
	}

	public boolean fortuneEnabled() {
		return fortuneEnabled;
	}

	public void setFortuneEnabled(boolean fortuneEnabled) {
		this.fortuneEnabled = fortuneEnabled;
	}

	public int getFortuneMinDrops() {
		return fortuneMinDrops;
	}

	public void setFortuneMinDrops(int fortuneMinDrops) {
		this.fortuneMinDrops = fortuneMinDrops;
	}

	public int getFortuneMaxDrops() {
		return fortuneMaxDrops;
	}

	public void setFortuneMaxDrops(int fortuneMaxDrops) {
		this.fortuneMaxDrops = fortuneMaxDrops;
	}

	public double getFortuneMultiplier() {
		return fortuneMultiplier;
	}

	public void setFortuneMultiplier(double fortuneMultiplier) {
		this.fortuneMultiplier = fortuneMultiplier;
	}

	public boolean isFortuneRandom() {
		return fortuneRandom;
	}

	public void setFortuneRandom(boolean fortuneRandom) {
		this.fortuneRandom = fortuneRandom;
	}

	public int getFortuneModifier() {
		return fortuneModifier;
	}

	public void setFortuneModifier(int fortuneModifier) {
		this.fortuneModifier = fortuneModifier;
	}

	public List<String> getFortuneDisabledWorlds() {
		return fortuneDisabledWorlds;
	}

	public void setFortuneDisabledWorlds(List<String> fortuneDisabledWorlds) {
		this.fortuneDisabledWorlds = fortuneDisabledWorlds;
	}

	public List<ItemStack> getFortuneBlocks() {
		return fortuneBlocks;
	}

	public void setFortuneBlocks(List<ItemStack> fortuneBlocks) {
		this.fortuneBlocks = fortuneBlocks;
	}

	public boolean ingotToBlock() {
		return ingotToBlock;
	}

	public void setIngotToBlock(boolean ingotToBlock) {
		this.ingotToBlock = ingotToBlock;
	}

	public boolean ingotToBlockOnJoin() {
		return ingotToBlockOnJoin;
	}

	public void setIngotToBlockOnJoin(boolean ingotToBlockOnJoin) {
		this.ingotToBlockOnJoin = ingotToBlockOnJoin;
	}

	public int getIngotToBlockInterval() {
		return ingotToBlockInterval;
	}

	public void setIngotToBlockInterval(int ingotToBlockInterval) {
		this.ingotToBlockInterval = ingotToBlockInterval;
	}

	public boolean toolsNeverBreak() {
		return toolsNeverBreak;
	}

	public void setToolsNeverBreak(boolean toolsNeverBreak) {
		this.toolsNeverBreak = toolsNeverBreak;
	}

	public boolean useItemsGUI() {
		return useItemsGUI;
	}

	public void setUseItemsGUI(boolean useItemsGUI) {
		this.useItemsGUI = useItemsGUI;
	}

	public List<String> getItemsMessage() {
		return itemsMessage;
	}

	public void setItemsMessage(List<String> itemsMessage) {
		this.itemsMessage = itemsMessage;
	}

	public String getItemsFormat() {
		return itemsFormat;
	}

	public void setItemsFormat(String itemsFormat) {
		this.itemsFormat = itemsFormat;
	}

	public boolean bpToggleOnJoin() {
		return bpToggleOnJoin;
	}

	public void setBpToggleOnJoin(boolean bpToggleOnJoin) {
		this.bpToggleOnJoin = bpToggleOnJoin;
	}

	/**
	 * The flag and getCustomFormat are independent. The format may be null while the flag is true,
	 * or set while it is false.
	 */
	public boolean isUseCustomFormat() {
		return useCustomFormat;
	}

	public void setUseCustomFormat(boolean useCustomFormat) {
		this.useCustomFormat = useCustomFormat;
	}

	public DecimalFormat getCustomFormat() {
		return customFormat;
	}

	public void setCustomFormat(DecimalFormat customFormat) {
		this.customFormat = customFormat;
	}

	public boolean disallowCustomItemMetaItems() {
		return disallowCustomItemMetaItems;
	}

	public void setDisallowCustomItemMetaItems(boolean disallowCustomItemMetaItems) {
		this.disallowCustomItemMetaItems = disallowCustomItemMetaItems;
	}

	public boolean fixMoney() {
		return fixMoney;
	}

	public void setFixMoney(boolean fixMoney) {
		this.fixMoney = fixMoney;
	}

	public String getThousandsFormat() {
		return thousandsFormat;
	}

	public void setThousandsFormat(String thousandsFormat) {
		this.thousandsFormat = thousandsFormat;
	}

	public String getMillionsFormat() {
		return millionsFormat;
	}

	public void setMillionsFormat(String millionsFormat) {
		this.millionsFormat = millionsFormat;
	}

	public String getBillionsFormat() {
		return billionsFormat;
	}

	public void setBillionsFormat(String billionsFormat) {
		this.billionsFormat = billionsFormat;
	}

	public String getTrillionsFormat() {
		return trillionsFormat;
	}

	public void setTrillionsFormat(String trillionsFormat) {
		this.trillionsFormat = trillionsFormat;
	}

	public String getQuadrillionsFormat() {
		return quadrillionsFormat;
	}

	public void setQuadrillionsFormat(String quadrillionsFormat) {
		this.quadrillionsFormat = quadrillionsFormat;
	}
}
