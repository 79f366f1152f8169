/*
 * Default hooks with no behavior: applyUpdate ignores its input, and readResponse reads nothing
 * and returns false.
 */
package com.auth.login;

import com.garsanex.protocol.FuturesNowData;
import com.garsanex.protocol.QuoteClientHead;

import java.io.DataInputStream;

public class QuoteListener
{
    public void applyUpdate(FuturesNowData itemA, short dataKind)
    {
    }

    public boolean readResponse(DataInputStream stream, QuoteClientHead header)
    {
        return false;
    }
}
