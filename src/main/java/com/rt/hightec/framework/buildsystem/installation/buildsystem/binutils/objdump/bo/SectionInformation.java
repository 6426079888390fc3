/*
 * Holds one section row from objdump -h as strings, together with its flags and the object file it
 * came from. toString lays the fields out tab-separated, in the column order of the table header
 * in BinUObjectDump.
 */
package com.rt.hightec.framework.buildsystem.installation.buildsystem.binutils.objdump.bo;

import java.io.File;
import java.util.Arrays;

public class SectionInformation {

	private String name;
	/**
	 * Size has no getter and is read only by toString.
	 */
	private String size;
	private String vma;
	private String lma;
	private String offset;
	private String align;
	private File objectFile;
	private String[] flags;

	public SectionInformation(String name, String size, String vma, String lma, String offset, String align,
			String[] flags, File file) {
		this.name = name;
		this.size = size;
		this.vma = vma;
		this.lma = lma;
		this.offset = offset;
		this.align = align;
		this.flags = flags;
		this.objectFile = file;
	}

	public String getName() {
		return name;
	}

	public String getAlign() {
		return align;
	}

	public String getVma() {
		return vma;
	}

	public String getLma() {
		return lma;
	}

	public String getOffset() {
		return offset;
	}

	public String[] getFlags() {
		return flags;
	}

	public File getObjectFile() {
		return objectFile;
	}

	@Override
	public String toString() {
		StringBuffer st = new StringBuffer();
		st.append(name);
		st.append("\t");
		st.append(size);
		st.append("\t");
		st.append(vma);
		st.append("\t");
		st.append(lma);
		st.append("\t");
		st.append(offset);
		st.append("\t");
		st.append(align);
		st.append("\t");
		// Arrays.toString prints the flags in brackets, for example [CONTENTS, ALLOC].
		st.append(Arrays.toString(flags));
		return st.toString();
	}
}
