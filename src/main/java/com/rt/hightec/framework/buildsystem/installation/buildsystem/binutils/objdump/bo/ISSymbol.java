package com.rt.hightec.framework.buildsystem.installation.buildsystem.binutils.objdump.bo;

import com.rt.hightec.framework.common.core.numberingsystem.Hex;

/**
 * A named symbol with start and end addresses held as Hex values. The end address is the first one
 * after the symbol, so the size is end minus start.
 */
public class ISSymbol {

	private String name;
	private Hex startAddr;
	private Hex endAddr;
	private Hex sizeH;
	
	public ISSymbol(String name, Hex startAddr, Hex endAddr) {
		this.name = name;
		this.startAddr = startAddr;
		this.endAddr = endAddr;
		this.sizeH = new Hex(Long.toHexString(endAddr.getDecimal() - startAddr.getDecimal()));
	}

	public String getName() {
		return name;
	}

	public Hex getStartAddr() {
		return startAddr;
	}

	public Hex getEndAddr() {
		return endAddr;
	}
	
	public long getSize(){
		return sizeH.getDecimal();
	}
	
	public Hex getSizeH(){
		return sizeH;
	}
}
