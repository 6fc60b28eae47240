/*
 * Stores the StreamPage it is given in a private final field.
 */
package com.doodlemobile.gamecenter.facebook.stream;

final class StreamOwner {
    private final StreamPage owner;

    StreamOwner( StreamPage pOwner )
    {
        super();
        owner = pOwner;
    }
}
