/*
 * Holds an immutable integer width and height. It provides value equality, a hash over both
 * fields, a readable string form and an ordering by width and then height.
 */
package com.gardevik.bimface;

/**
 * 创建 Size 结构体
 */
public final class Size implements Comparable<Size> {

    final int mWidth;

    final int mHeight;

    public Size(int width, int height) {
        this.mWidth = width;
        this.mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Size))
            return false;
        Size other = (Size) o;
        return this.mWidth == other.mWidth
                && this.mHeight == other.mHeight;
    }

    @Override
    public int hashCode() {
        int tmpHash = 17;
        // The hash folds width and then height into a seed of 17 with multiplier 31, wrapping on
        // int overflow. For Size(2,3) that gives 31*17+2=529, then 31*529+3=16402.
        tmpHash = 31 * tmpHash + this.mWidth;
        tmpHash = 31 * tmpHash + this.mHeight;
        return tmpHash;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Size");
        sb.append("{mWidth=").append(this.mWidth);
        sb.append(",mHeight=").append(this.mHeight).append("}");
        return sb.toString();
    }

    @Override
    public int compareTo(Size other) {
        // Width decides first and height only breaks ties. For example, (2,5) sorts before (2,9)
        // but after (1,100).
        if (this.mWidth < other.mWidth) return -1;
        if (this.mWidth > other.mWidth) return 1;
        if (this.mHeight < other.mHeight) return -1;
        if (this.mHeight > other.mHeight) return 1;
        return 0;
    }
}
