/*
 * Holds the app's custom permission name as a constant for code lookups.
 */
package evratec.keeper.mykeeps;

public final class Manifest {
  public static final class permission {
    public static final String DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION = "evratec.keeper.mykeeps.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
  }
}
