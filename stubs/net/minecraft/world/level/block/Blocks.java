// Stand-in for Minecraft 1.20.1's Blocks: the blocks the mod places.
package net.minecraft.world.level.block;

public final class Blocks {
    /** AIR */
    public static final Block f_50016_ = new Block("air");
    /** STONE */
    public static final Block f_50069_ = new Block("stone");
    /** TUFF */
    public static final Block f_152496_ = new Block("tuff");
    /** DEEPSLATE */
    public static final Block f_152550_ = new Block("deepslate");
    /** BLACKSTONE */
    public static final Block f_50730_ = new Block("blackstone");
    /** BASALT */
    public static final Block f_50137_ = new Block("basalt");
    /** ANDESITE */
    public static final Block f_50334_ = new Block("andesite");
    /** GRAVEL */
    public static final Block f_49994_ = new Block("gravel");

    private Blocks() {
    }
}
