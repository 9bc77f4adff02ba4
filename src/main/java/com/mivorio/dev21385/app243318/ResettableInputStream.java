package com.mivorio.dev21385.app243318;

import java.io.FilterInputStream;
import java.io.InputStream;

// Passes mark and reset on to the stream it wraps, so that BitmapFactory can rewind it while decoding.
final class ResettableInputStream extends FilterInputStream
{
    ResettableInputStream(InputStream in)
    {
        // No overrides: FilterInputStream already forwards mark, reset and markSupported.
        super(in);
    }
}
