/*
 * Immutable value pairing an authentication scheme with a realm. Equality, hashing and text form
 * use both fields, and either may be null.
 */
package com.mg.gamesdk.okhttp3;

import okhttp3.internal.Util;

/**
 * An RFC 2617 challenge.
 */
public final class Challenge {
  private final String scheme;
  private final String realm;

  public Challenge(String scheme, String realm) {
    this.scheme = scheme;
    this.realm = realm;
  }

  /** Returns the authentication scheme, like {@code Basic}. */
  public String scheme() {
    return scheme;
  }

  /** Returns the protection space. */
  public String realm() {
    return realm;
  }

  @Override public boolean equals(Object o) {
    return o instanceof Challenge
        && Util.equal(scheme, ((Challenge) o).scheme)
        && Util.equal(realm, ((Challenge) o).realm);
  }

  @Override public int hashCode() {
    // Starts at 29 and folds in realm, then scheme, each multiplied through by 31. A null field
    // adds 0.
    int result = 29;
    result = 31 * result + (realm != null ? realm.hashCode() : 0);
    result = 31 * result + (scheme != null ? scheme.hashCode() : 0);
    return result;
  }

  @Override public String toString() {
    // For scheme Basic and realm x this gives Basic realm="x", and a null field prints as null.
    return scheme + " realm=\"" + realm + "\"";
  }
}
