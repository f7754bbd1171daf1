/*
 * Supplies onCharacteristicChanged with the parser for the current analysis type. The bg parser is
 * created on first request and the same object is returned afterwards, so state it holds persists
 * across notifications and connections. The bmi, bp and gateway parsers are new objects on every
 * call.
 */
package com.valredor.yundimember.blemanage;

import com.valredor.yundimember.blemanage.bg.SCBGAnalysis;
import com.valredor.yundimember.blemanage.bmi.SCBMIAnalysis;
import com.valredor.yundimember.blemanage.bp.SCBPAnalysis;
import com.valredor.yundimember.blemanage.gateway.SCGatewayAnalysis;

public class SCBLEInterfaceFactory {

    private static SCBGAnalysis scbgAnalysis = null;

    /**
     * get bg, shared instance
     */
    public static SCBLEResultManagerInterface getValredorBG() {
        if (scbgAnalysis == null) {
            scbgAnalysis = new SCBGAnalysis();
        }
        return scbgAnalysis;
    }

    /**
     * get bmi
     */
    public static SCBLEResultManagerInterface getValredorBMI() {
        return new SCBMIAnalysis();
    }

    /**
     * get bp
     */
    public static SCBLEResultManagerInterface getValredorBP() {
        return new SCBPAnalysis();
    }

    /**
     * get gateway
     */
    public static SCBLEResultManagerInterface getValredorGateway() {
        return new SCGatewayAnalysis();
    }

}
