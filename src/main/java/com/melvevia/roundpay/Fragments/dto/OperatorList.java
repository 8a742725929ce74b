package com.melvevia.roundpay.Fragments.dto;

import java.util.ArrayList;

/**
 * The operators of each service, as GetOperators answers them and as they are cached (JSON) under
 * ApplicationConstant.operatorListPref. A service the server has no operators for stays null.
 */
public class OperatorList {

    private ArrayList<Operator> PrepaidOperator, PostpaidOperator, DthOperator, LandlineOperator,
            ElectricityOperator, GasOperator, Insurance, Water;

    public ArrayList<Operator> getPrepaidOperator() {
        return PrepaidOperator;
    }

    public ArrayList<Operator> getPostpaidOperator() {
        return PostpaidOperator;
    }

    public ArrayList<Operator> getDthOperator() {
        return DthOperator;
    }

    public ArrayList<Operator> getLandlineOperator() {
        return LandlineOperator;
    }

    public ArrayList<Operator> getElectricityOperator() {
        return ElectricityOperator;
    }

    public ArrayList<Operator> getGasOperator() {
        return GasOperator;
    }

    public ArrayList<Operator> getInsurance() {
        return Insurance;
    }

    public ArrayList<Operator> getWater() {
        return Water;
    }
}
