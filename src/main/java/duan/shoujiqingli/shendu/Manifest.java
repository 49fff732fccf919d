/*
 * Declares this package's C2D_MESSAGE permission name as a constant.
 */
package duan.shoujiqingli.shendu;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="duan.shoujiqingli.shendu.permission.C2D_MESSAGE";
    }
}
