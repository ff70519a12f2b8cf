/*
 * One no-argument callback that gives its implementers no data with the call.
 */
package dn.passage;

public interface IFavUpdated {

    void favUpdated();

}
