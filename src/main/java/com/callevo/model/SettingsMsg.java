/*
 * Holds a set of string values and options, each reached through a getter and setter pair that
 * stores and returns the value unchanged. No method validates, converts or links one field to
 * another, so a field reads back exactly what was last set, or its initial value.
 */
package com.callevo.model;

public class SettingsMsg {

	/**
	 * valueA and valueB are public, so they can be written directly as well as through their
	 * setters; both routes change the same field.
	 */
	public String valueA, valueB;
    /**
     * valueC through valueZ are private and start null, so each getter returns null until its
     * setter runs.
     */
    private String valueC, valueD, valueE, valueF, valueG, valueH, valueI, valueJ, valueK, valueL, valueM,
                  valueN, valueO, valueP, valueQ, valueR, valueS, valueT, valueU, valueV, valueW,
                  valueX, valueY, valueZ;

    /**
     * optionB alone starts at "0"; optionA and optionC through optionI start null.
     */
    private String optionA, optionB = "0", optionC, optionD, optionE, 
    		optionF, optionG, optionH, optionI;  

    /**
     * The empty constructor leaves the field initializers in place, so a new instance has optionB
     * "0" and every other field null.
     */
    public SettingsMsg(){}

	/**
	 * Returns the current value of the public field, so a direct write to valueA shows up here
	 * too.
	 */
	public String getValueA() {
		return valueA;
	}

	public void setValueA(String valueA) {
		this.valueA = valueA;
	}

	public String getValueB() {
		return valueB;
	}

	public void setValueB(String valueB) {
		this.valueB = valueB;
	}

	public String getValueC() {
		return valueC;
	}

	public void setValueC(String valueC) {
		this.valueC = valueC;
	}

	public String getValueD() {
		return valueD;
	}

	public void setValueD(String valueD) {
		this.valueD = valueD;
	}

	public String getValueE() {
		return valueE;
	}

	public void setValueE(String valueE) {
		this.valueE = valueE;
	}

	public String getValueF() {
		return valueF;
	}

	public void setValueF(String valueF) {
		this.valueF = valueF;
	}

	public String getValueG() {
		return valueG;
	}

	public void setValueG(String valueG) {
		this.valueG = valueG;
	}

	public String getValueH() {
		return valueH;
	}

	public void setValueH(String valueH) {
		this.valueH = valueH;
	}

	public String getValueI() {
		return valueI;
	}

	public void setValueI(String valueI) {
		this.valueI = valueI;
	}

	public String getValueJ() {
		return valueJ;
	}

	public void setValueJ(String valueJ) {
		this.valueJ = valueJ;
	}

	public String getValueK() {
		return valueK;
	}

	public void setValueK(String valueK) {
		this.valueK = valueK;
	}

	public String getValueL() {
		return valueL;
	}

	public void setValueL(String valueL) {
		this.valueL = valueL;
	}

	public String getValueM() {
		return valueM;
	}

	public void setValueM(String valueM) {
		this.valueM = valueM;
	}

	public String getValueN() {
		return valueN;
	}

	public void setValueN(String valueN) {
		this.valueN = valueN;
	}

	public String getValueO() {
		return valueO;
	}

	public void setValueO(String valueO) {
		this.valueO = valueO;
	}

	public String getValueP() {
		return valueP;
	}

	public void setValueP(String valueP) {
		this.valueP = valueP;
	}

	public String getValueQ() {
		return valueQ;
	}

	public void setValueQ(String valueQ) {
		this.valueQ = valueQ;
	}

	public String getValueR() {
		return valueR;
	}

	public void setValueR(String valueR) {
		this.valueR = valueR;
	}

	public String getValueS() {
		return valueS;
	}

	public void setValueS(String valueS) {
		this.valueS = valueS;
	}

	public String getValueT() {
		return valueT;
	}

	public void setValueT(String valueT) {
		this.valueT = valueT;
	}

	public String getValueU() {
		return valueU;
	}

	public void setValueU(String valueU) {
		this.valueU = valueU;
	}

	public String getValueV() {
		return valueV;
	}

	public void setValueV(String valueV) {
		this.valueV = valueV;
	}

	public String getValueW() {
		return valueW;
	}

	public void setValueW(String valueW) {
		this.valueW = valueW;
	}

	public String getValueX() {
		return valueX;
	}

	public void setValueX(String valueX) {
		this.valueX = valueX;
	}

	public String getValueY() {
		return valueY;
	}

	public void setValueY(String valueY) {
		this.valueY = valueY;
	}

	public String getValueZ() {
		return valueZ;
	}

	public void setValueZ(String valueZ) {
		this.valueZ = valueZ;
	}

	public String getOptionA() {
		return optionA;
	}

	public void setOptionA(String optionA) {
		this.optionA = optionA;
	}

	/**
	 * Returns "0" on an untouched instance because of the field initializer, unlike the other
	 * getters, which return null.
	 */
	public String getOptionB() {
		return optionB;
	}

	/**
	 * Passing null here replaces the "0" default with null, and nothing restores the default
	 * afterwards.
	 */
	public void setOptionB(String optionB) {
		this.optionB = optionB;
	}

	public String getOptionC() {
		return optionC;
	}

	public void setOptionC(String optionC) {
		this.optionC = optionC;
	}

	public String getOptionD() {
		return optionD;
	}

	public void setOptionD(String optionD) {
		this.optionD = optionD;
	}

	public String getOptionE() {
		return optionE;
	}

	public void setOptionE(String optionE) {
		this.optionE = optionE;
	}

	public String getOptionF() {
		return optionF;
	}

	public void setOptionF(String optionF) {
		this.optionF = optionF;
	}

	public String getOptionG() {
		return optionG;
	}

	public void setOptionG(String optionG) {
		this.optionG = optionG;
	}

	public String getOptionH() {
		return optionH;
	}

	public void setOptionH(String optionH) {
		this.optionH = optionH;
	}

	public String getOptionI() {
		return optionI;
	}

	public void setOptionI(String optionI) {
		this.optionI = optionI;
	}

}
