/*
 * Stores three float coordinates as an immutable value. It provides equality, hashing, a debug
 * string and an ordering by x, then y, then z.
 */
package com.gardevik.bimface;

/**
 * x, y, z 轴
 */
public final class Vec3 implements Comparable<Vec3> {

    final float mX;

    final float mY;

    final float mZ;

    public Vec3(float x, float y, float z) {
        this.mX = x;
        this.mY = y;
        this.mZ = z;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public float getZ() {
        return mZ;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Vec3))
            return false;
        Vec3 other = (Vec3) o;
        return this.mX == other.mX
                && this.mY == other.mY
                && this.mZ == other.mZ;
    }

    @Override
    public int hashCode() {
        int tmpHash = 17;
        // Each coordinate enters the hash as its IEEE bit pattern from Float.floatToIntBits, mixed
        // with multiplier 31 from a seed of 17, with int overflow wrapping silently.
        tmpHash = 31 * tmpHash + Float.floatToIntBits(this.mX);
        tmpHash = 31 * tmpHash + Float.floatToIntBits(this.mY);
        tmpHash = 31 * tmpHash + Float.floatToIntBits(this.mZ);
        return tmpHash;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Vec3");
        sb.append("{mX=").append(this.mX);
        sb.append(",mY=").append(this.mY);
        sb.append(",mZ=").append(this.mZ).append("}");
        return sb.toString();
    }

    @Override
    public int compareTo(Vec3 other) {
        // x decides first, then y, then z. For example, (1,2,3) sorts before (1,2,4) and after
        // (0,9,9) because x=0 is smaller.
        if (this.mX < other.mX) return -1;
        if (this.mX > other.mX) return 1;
        if (this.mY < other.mY) return -1;
        if (this.mY > other.mY) return 1;
        if (this.mZ < other.mZ) return -1;
        if (this.mZ > other.mZ) return 1;
        return 0;
    }
}
