/* Stand-in for ACProgressLite (a progress dialog library, not served): ACProgressConstant, the
   spin directions. Not the real library. */
package cc.cloudist.acplibrary;

public class ACProgressConstant {

   public static final int DIRECT_CLOCKWISE = 100;
}
