// Stand-in for Enigmatic Legacy's IEldritch marker.
package com.aizistral.enigmaticlegacy.api.items;

public interface IEldritch {
}
