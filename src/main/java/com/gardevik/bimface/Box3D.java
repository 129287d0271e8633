/*
 * Immutable pair of corner vectors. Equality, hash and ordering all use mMin first and then mMax,
 * delegating each comparison to Vec3.
 */
package com.gardevik.bimface;

/** Box in 3d given by its min and max corners */
public final class Box3D implements Comparable<Box3D> {
    
    /*package*/ final Vec3 mMin;
    /*package*/ final Vec3 mMax;

    public Box3D(
            Vec3 Min,
            Vec3 Max) {
        // Corners are stored as given; the constructor does not check their order or values.
        this.mMin = Min;
        this.mMax = Max;
    }

    public Vec3 getMin() {
        return mMin;
    }

    public Vec3 getMax() {
        return mMax;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Box3D))
            return false;
        Box3D other = (Box3D)obj;
        return this.mMin.equals(other.mMin)
                && this.mMax.equals(other.mMax);
    }

    @Override
    public int hashCode() {
        int __result = 17;
        __result = 31 * __result + mMin.hashCode();
        __result = 31 * __result + mMax.hashCode();
        return __result;
    }

    @Override
    public String toString() {
        return "Box3D{" +
                "mMin=" + mMin +
                "," + "mMax=" + mMax +
        "}";
    }


    @Override
    public int compareTo(Box3D other) {
	int tempResult;
        // Lexicographic order: boxes with different mMin are ordered by mMin alone, and mMax only
        // breaks ties.
        tempResult = this.mMin.compareTo(other.mMin);
        if (tempResult != 0) {
            return tempResult;
        }

        tempResult = this.mMax.compareTo(other.mMax);
        if (tempResult != 0) {
            return tempResult;
        }

        return 0;
    }
}
