package com.gardevik.bimface;

/**
 * Carries one touch sample as an immutable value: a finger count, a finger id, a total finger
 * count and integer coordinates. It provides field-by-field equality, a matching hash, a debug
 * string and a lexicographic ordering. Viewer3D.ProcessEvent receives a list of these.
 */
public final class TouchEventArgs implements Comparable<TouchEventArgs> {

    /**
     * The constructor stores all five values exactly as given. It does not check that counts are
     * non-negative or that the id lies within either count.
     */
    final int mFingerCount;

    final int mFingerId;

    final int mFingerTotalCount;

    // 手指x坐标
    final int mX;

    // 手指y坐标
    final int mY;

    public TouchEventArgs(int fingerCount, int fingerId, int fingerTotalCount, int x, int y) {
        this.mFingerCount = fingerCount;
        this.mFingerId = fingerId;
        this.mFingerTotalCount = fingerTotalCount;
        this.mX = x;
        this.mY = y;
    }

    public int getFingerCount() {
        return mFingerCount;
    }

    public int getFingerId() {
        return mFingerId;
    }

    public int getFingerTotalCount() {
        return mFingerTotalCount;
    }

    public int getX() {
        return mX;
    }

    public int getY() {
        return mY;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TouchEventArgs))
            return false;
        TouchEventArgs other = (TouchEventArgs) o;
        // Two events are equal only when all five fields match, so the same finger at a different
        // point counts as a different value.
        return this.mFingerCount == other.mFingerCount
                && this.mFingerId == other.mFingerId
                && this.mFingerTotalCount == other.mFingerTotalCount
                && this.mX == other.mX
                && this.mY == other.mY;
    }

    @Override
    public int hashCode() {
        // Fields are mixed in declaration order as hash = 31*hash + field, starting from 17. The
        // result therefore depends on field order and wraps silently on overflow.
        int tmpHash = 17;
        tmpHash = 31 * tmpHash + this.mFingerCount;
        tmpHash = 31 * tmpHash + this.mFingerId;
        tmpHash = 31 * tmpHash + this.mFingerTotalCount;
        tmpHash = 31 * tmpHash + this.mX;
        tmpHash = 31 * tmpHash + this.mY;
        return tmpHash;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("TouchEventArgs");
        sb.append("{mFingerCount=").append(this.mFingerCount);
        sb.append(",mFingerId=").append(this.mFingerId);
        sb.append(",mFingerTotalCount=").append(this.mFingerTotalCount);
        sb.append(",mX=").append(this.mX);
        sb.append(",mY=").append(this.mY).append("}");
        return sb.toString();
    }

    @Override
    public int compareTo(TouchEventArgs other) {
        // Compares fingerCount, then fingerId, then fingerTotalCount, then x, then y. For example,
        // (1,0,2,50,10) sorts before (1,0,2,50,20) because only y differs.
        if (this.mFingerCount < other.mFingerCount) return -1;
        if (this.mFingerCount > other.mFingerCount) return 1;
        if (this.mFingerId < other.mFingerId) return -1;
        if (this.mFingerId > other.mFingerId) return 1;
        if (this.mFingerTotalCount < other.mFingerTotalCount) return -1;
        if (this.mFingerTotalCount > other.mFingerTotalCount) return 1;
        if (this.mX < other.mX) return -1;
        if (this.mX > other.mX) return 1;
        if (this.mY < other.mY) return -1;
        if (this.mY > other.mY) return 1;
        return 0;
    }
}
