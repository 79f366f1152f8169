package com.lorsaren.fasttrade;

final class n {

    n(FastTrade trade)
    {
        // Fields start as empty strings, so they are never null until reassigned.
        owner = trade;
        fieldA = "";
        fieldB = "";
        fieldC = "";
        fieldD = "";
        fieldE = "";
    }

    public String fieldA;
    public String fieldB;
    public String fieldC;
    public String fieldD;
    public String fieldE;

    final FastTrade owner;
}
