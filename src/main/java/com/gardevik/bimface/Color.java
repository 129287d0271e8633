/*
 * Immutable RGBA value with four short channels. Equality checks all four channels, hashCode folds
 * them in with the 17 and 31 scheme, and compareTo orders by R, then G, then B, then A.
 */
package com.gardevik.bimface;

/** Color data */
public final class Color implements Comparable<Color> {
    
    /*package*/ final short mR;
    /*package*/ final short mG;
    /*package*/ final short mB;
    /*package*/ final short mA;

    /**
     * Channels are stored as given; shorts can hold values outside 0 to 255, and the class
     * enforces no range.
     */
    public Color(
            short r,
            short g,
            short b,
            short a) {
        this.mR = r;
        this.mG = g;
        this.mB = b;
        this.mA = a;
    }

    public short getR() {
        return mR;
    }

    public short getG() {
        return mG;
    }

    public short getB() {
        return mB;
    }

    public short getA() {
        return mA;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Color))
            return false;
        Color other = (Color)obj;
        return this.mR == other.mR
                && this.mG == other.mG
                && this.mB == other.mB
                && this.mA == other.mA;
    }

    @Override
    public int hashCode() {
        int __result = 17;
        // Example: Color(1,2,3,4) hashes to ((((17*31+1)*31+2)*31+3)*31+4), which is 15731667.
        __result = 31 * __result + mR;
        __result = 31 * __result + mG;
        __result = 31 * __result + mB;
        __result = 31 * __result + mA;
        return __result;
    }

    @Override
    public String toString() {
        return "Color{" +
                "mR=" + mR +
                "," + "mG=" + mG +
                "," + "mB=" + mB +
                "," + "mA=" + mA +
        "}";
    }


    @Override
    public int compareTo(Color other) {
	int tempResult;
        // Example: (1,9,0,0) sorts before (2,0,0,0) because R decides first; the other channels
        // matter only when the R values are equal.
        tempResult = this.mR < other.mR ? -1 : this.mR > other.mR ? 1 : 0;
        if (tempResult != 0) {
            return tempResult;
        }

        tempResult = this.mG < other.mG ? -1 : this.mG > other.mG ? 1 : 0;
        if (tempResult != 0) {
            return tempResult;
        }

        tempResult = this.mB < other.mB ? -1 : this.mB > other.mB ? 1 : 0;
        if (tempResult != 0) {
            return tempResult;
        }

        tempResult = this.mA < other.mA ? -1 : this.mA > other.mA ? 1 : 0;
        if (tempResult != 0) {
            return tempResult;
        }

        return 0;
    }
}
