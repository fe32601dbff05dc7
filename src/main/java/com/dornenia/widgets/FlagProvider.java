package com.dornenia.widgets;

interface FlagProvider {

	public Boolean lookupFlagA(String flag);
	public Boolean lookupFlagB(String flag);
	public Boolean lookupFlagC(String flag);

}
