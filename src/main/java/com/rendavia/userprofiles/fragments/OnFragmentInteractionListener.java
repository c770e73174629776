/*
 * Callback a host implements so a fragment can pass it a string id.
 */
package com.rendavia.userprofiles.fragments;

public interface OnFragmentInteractionListener {
    void onFragmentInteraction(String id);
}
