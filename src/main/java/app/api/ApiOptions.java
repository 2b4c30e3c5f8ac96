/*
 * Declares no members of its own; it only gives the extended type a name in this package.
 */
package app.api;

public interface ApiOptions extends a4.a_2.e {
}
