/*
 * Exposes a single permission name as a compile-time string constant for other code.
 */
package com.garvotix.tl;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.norlavex.ssam.gp.permission.C2D_MESSAGE";
  }
}
