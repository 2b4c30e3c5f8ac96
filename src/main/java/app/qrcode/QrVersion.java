/*
 * Each entry in the static VERSIONS table is built with its version number, its sizes and an
 * EcBlockSet, and the constructor derives totalCodewords from that block layout. An EcBlockSet
 * groups one or two EcBlock kinds under one shared count of error-correction codewords per block.
 * The constructor adds count times (data codewords plus error-correction codewords) over every
 * kind. The table lists versions 1 to 30 in array order, so VERSIONS[i] has versionNumber i + 1.
 */
package app.qrcode;

/**
 * Table of symbol versions: version number, symbol size, data region size and the
 * error-correction block layout of each version.
 */
public final class QrVersion {

    /**
     * Entries 1 to 24 have equal width and height, while entries 25 to 30 have different width and
     * height. Version 24 is the only entry built from two block kinds.
     */
    public static final QrVersion[] VERSIONS = {
            new QrVersion(1, 10, 10, 8, 8,
                    new EcBlockSet(5, new EcBlock(1, 3))),
            new QrVersion(2, 12, 12, 10, 10,
                    new EcBlockSet(7, new EcBlock(1, 5))),
            new QrVersion(3, 14, 14, 12, 12,
                    new EcBlockSet(10, new EcBlock(1, 8))),
            new QrVersion(4, 16, 16, 14, 14,
                    new EcBlockSet(12, new EcBlock(1, 12))),
            new QrVersion(5, 18, 18, 16, 16,
                    new EcBlockSet(14, new EcBlock(1, 18))),
            new QrVersion(6, 20, 20, 18, 18,
                    new EcBlockSet(18, new EcBlock(1, 22))),
            new QrVersion(7, 22, 22, 20, 20,
                    new EcBlockSet(20, new EcBlock(1, 30))),
            new QrVersion(8, 24, 24, 22, 22,
                    new EcBlockSet(24, new EcBlock(1, 36))),
            new QrVersion(9, 26, 26, 24, 24,
                    new EcBlockSet(28, new EcBlock(1, 44))),
            new QrVersion(10, 32, 32, 14, 14,
                    new EcBlockSet(36, new EcBlock(1, 62))),
            new QrVersion(11, 36, 36, 16, 16,
                    new EcBlockSet(42, new EcBlock(1, 86))),
            new QrVersion(12, 40, 40, 18, 18,
                    new EcBlockSet(48, new EcBlock(1, 114))),
            new QrVersion(13, 44, 44, 20, 20,
                    new EcBlockSet(56, new EcBlock(1, 144))),
            new QrVersion(14, 48, 48, 22, 22,
                    new EcBlockSet(68, new EcBlock(1, 174))),
            new QrVersion(15, 52, 52, 24, 24,
                    new EcBlockSet(42, new EcBlock(2, 102))),
            new QrVersion(16, 64, 64, 14, 14,
                    new EcBlockSet(56, new EcBlock(2, 140))),
            new QrVersion(17, 72, 72, 16, 16,
                    new EcBlockSet(36, new EcBlock(4, 92))),
            new QrVersion(18, 80, 80, 18, 18,
                    new EcBlockSet(48, new EcBlock(4, 114))),
            new QrVersion(19, 88, 88, 20, 20,
                    new EcBlockSet(56, new EcBlock(4, 144))),
            new QrVersion(20, 96, 96, 22, 22,
                    new EcBlockSet(68, new EcBlock(4, 174))),
            new QrVersion(21, 104, 104, 24, 24,
                    new EcBlockSet(56, new EcBlock(6, 136))),
            new QrVersion(22, 120, 120, 18, 18,
                    new EcBlockSet(68, new EcBlock(6, 175))),
            new QrVersion(23, 132, 132, 20, 20,
                    new EcBlockSet(62, new EcBlock(8, 163))),
            new QrVersion(24, 144, 144, 22, 22,
                    new EcBlockSet(new EcBlock(8, 156), new EcBlock(2, 155))),
            new QrVersion(25, 8, 18, 6, 16,
                    new EcBlockSet(7, new EcBlock(1, 5))),
            new QrVersion(26, 8, 32, 6, 14,
                    new EcBlockSet(11, new EcBlock(1, 10))),
            new QrVersion(27, 12, 26, 10, 24,
                    new EcBlockSet(14, new EcBlock(1, 16))),
            new QrVersion(28, 12, 36, 10, 16,
                    new EcBlockSet(18, new EcBlock(1, 22))),
            new QrVersion(29, 16, 36, 14, 16,
                    new EcBlockSet(24, new EcBlock(1, 32))),
            new QrVersion(30, 16, 48, 14, 22,
                    new EcBlockSet(28, new EcBlock(1, 49)))
    };

    /**
     * Matches the entry's position in VERSIONS plus one and is the only value toString returns.
     */
    public final int versionNumber;
    public final int width;
    public final int height;
    public final int dataWidth;
    public final int dataHeight;
    /**
     * The block layout that totalCodewords is computed from.
     */
    public final EcBlockSet ecBlocks;
    /**
     * Derived in the constructor rather than given; for example version 1 has 8 and version 24 has
     * 2178.
     */
    public final int totalCodewords;

    public QrVersion(int versionNumber, int width, int height, int dataWidth, int dataHeight, EcBlockSet ecBlocks) {
        this.versionNumber = versionNumber;
        this.width = width;
        this.height = height;
        this.dataWidth = dataWidth;
        this.dataHeight = dataHeight;
        this.ecBlocks = ecBlocks;

        // Calculate the total number of codewords
        int total = 0;
        // The per-block error-correction count is shared by every block kind in the set. Version
        // 1: 1 × (3 + 5) = 8. Version 15: 2 × (102 + 42) = 288.
        int ecCodewords = ecBlocks.ecCodewordsPerBlock;
        EcBlock[] ecbArray = ecBlocks.ecBlocks;
        for (EcBlock ecBlock : ecbArray) {
            // For version 24 with two kinds and 62 error-correction codewords per block: 8 × (156
            // + 62) + 2 × (155 + 62) = 1744 + 434 = 2178.
            total += ecBlock.count * (ecBlock.dataCodewords + ecCodewords);
        }
        this.totalCodewords = total;
    }

    @Override
    public String toString() {
        // Returns only the version number, so lists and logs show the version as a bare number.
        return String.valueOf(versionNumber);
    }

    /**
     * <p>Number of blocks of one kind and the number of data codewords in each of them.</p>
     */
    public static final class EcBlock {
        /**
         * How many blocks of this kind the version has.
         */
        public final int count;
        /**
         * Data codewords in each block of this kind; the error-correction codewords come from the
         * enclosing EcBlockSet.
         */
        public final int dataCodewords;

        public EcBlock(int count, int dataCodewords) {
            this.count = count;
            this.dataCodewords = dataCodewords;
        }
    }

    /**
     * <p>The error-correction blocks of one version together with the number of
     * error-correction codewords per block.</p>
     */
    public static final class EcBlockSet {
        public final int ecCodewordsPerBlock;
        public final EcBlock[] ecBlocks;

        /**
         * Wraps a single block kind in a one-element array, so the constructor loop runs once for
         * these versions.
         */
        public EcBlockSet(int ecCodewordsPerBlock, EcBlock ecBlocks) {
            this.ecCodewordsPerBlock = ecCodewordsPerBlock;
            this.ecBlocks = new EcBlock[]{ecBlocks};
        }

        /**
         * Takes no per-block error-correction count and always uses 62. Version 24 is the only
         * table entry built with this constructor.
         */
        public EcBlockSet(EcBlock ecBlocks1, EcBlock ecBlocks2) {
            this.ecCodewordsPerBlock = 62;
            this.ecBlocks = new EcBlock[]{ecBlocks1, ecBlocks2};
        }
    }
}
