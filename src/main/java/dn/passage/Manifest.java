/*
 * Holds the package's custom C2D_MESSAGE permission name as a constant.
 */
package dn.passage;

public final class Manifest {
    public final static class permission {
        public final static java.lang.String C2D_MESSAGE = "dn.passage.permission.C2D_MESSAGE";
    }
}
