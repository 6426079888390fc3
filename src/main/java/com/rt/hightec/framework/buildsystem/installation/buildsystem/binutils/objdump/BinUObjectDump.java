/*
 * Runs objdump with -h on object files and turns its section header output into SectionInformation
 * objects. collectSections(File) starts one process per file and reads its output line by line. It
 * hands each section row and the flags row after it to createSection, which splits the row at
 * spaces and uses getFlags to split the flags at commas. The name list and table methods build on
 * collectSections. Results are HashSets of objects without their own equals, so rows come in no
 * fixed order.
 */
package com.rt.hightec.framework.buildsystem.installation.buildsystem.binutils.objdump;

import com.rt.hightec.framework.buildsystem.installation.buildsystem.binutils.objdump.bo.SectionInformation;
import com.rt.hightec.framework.buildsystem.installation.buildsystem.binutils.objdump.iface.IBinUObjectDump;
import com.rt.hightec.framework.common.core.executable.Executable;
import com.rt.hightec.framework.common.core.string.HTString;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

public class BinUObjectDump implements IBinUObjectDump {

	private String command;


	public BinUObjectDump(String command) {
		this.command = command;
	}


	/**
	 * Merges the sections of all files into one set; an IOException from any file stops the whole
	 * collection.
	 */
	private Set<SectionInformation> collectSections(List<File> files) throws IOException{
		Set<SectionInformation> sections = new HashSet<SectionInformation>();
		for(File file : files){
			sections.addAll(collectSections(file));
		}
		return sections;
	}


	@Override
	public List<String> getAvailableSectionNames(List<File> files) throws IOException{
		List<String> sectionNames = new ArrayList<String>();
		for(SectionInformation sectionInformation : collectSections(files)){
			if(!sectionNames.contains(sectionInformation.getName())){
				sectionNames.add(sectionInformation.getName());
			}
		}

		return sectionNames;
	}

	@Override
	public Set<SectionInformation> collectSections(File file) throws IOException {
		Set<SectionInformation> sections = new HashSet<SectionInformation>();
		List<String> commandLine = new ArrayList<String>();
		commandLine.add("-h");
		commandLine.add(file.getAbsolutePath());
		String line;
		Executable executable = new Executable("obj-dump", command);
		executable.addArguments(commandLine);
		Process process = executable.run(null);
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
		// The reader is closed and the process ended also when reading or parsing a row fails.
		try {
			// A row counts as a section row when it contains a dot and does not mention the object
			// file's path; this drops objdump's header line that names the file.
			while ((line = bufferedReader.readLine()) != null) {
				// a section line is followed by the line holding its flags
				if (line.contains(".") && !line.contains(file.getAbsolutePath())) {
					sections.add(createSection(line, bufferedReader.readLine(), file));
				}
			}
		} finally {
			bufferedReader.close();
			process.destroy();
		}
		return sections;
	}



	/**
	 * Takes the first seven space-separated columns: index, name, size, VMA, LMA, file offset and
	 * alignment. For example, "0 .text 00000010 00000000 00000000 00000034 2**1" gives name .text
	 * and align 2**1. A row with fewer tokens makes nextToken throw NoSuchElementException.
	 */
	private SectionInformation createSection(String sectionLine, String flagsLine, File objectFile) {
		StringTokenizer stringTokenizer = new StringTokenizer(sectionLine, " ");
		// skip the index column
		stringTokenizer.nextToken();
		String sectionName = stringTokenizer.nextToken();
		String size = stringTokenizer.nextToken();
		String vma = stringTokenizer.nextToken();
		String lma = stringTokenizer.nextToken();
		String fileOff = stringTokenizer.nextToken();
		String algn = stringTokenizer.nextToken();
		String[] flags = getFlags(flagsLine);
		return new SectionInformation(sectionName, size, vma, lma, fileOff, algn, flags, objectFile);
	}


	/**
	 * Splits a flags row such as "CONTENTS, ALLOC, LOAD" at commas and trims each part, giving
	 * three entries.
	 */
	private String[] getFlags(String line) {
		StringTokenizer st = new StringTokenizer(line, ",");
		String[] ret = new String[st.countTokens()];
		int i = 0;
		while (st.hasMoreTokens()) {
			ret[i] = st.nextToken().trim();
			i++;
		}
		return ret;
	}


	@Override
	public String getTable(File objectFile) throws IOException {
		StringBuffer buffer = new StringBuffer();
		buffer.append("Name\tSize\t\tVMA\t\tLMA\t\tFile off\tAlgn\tFlags").append(HTString.NEW_LINE);
		Set<SectionInformation> sections = collectSections(objectFile);
		for (SectionInformation s : sections) {
			buffer.append(s.toString()).append(HTString.NEW_LINE);
		}

		return buffer.toString();
	}


	@Override
	public void printTable(File objectFile) throws IOException {
		System.out.println(getTable(objectFile));
	}

	@Override
	public void printTable(List<File> files) throws IOException {
		StringBuffer buffer = new StringBuffer();
		buffer.append("Name\tSize\t\tVMA\t\tLMA\t\tFile off\tAlgn\tFlags").append(HTString.NEW_LINE);
		Set<SectionInformation> sections = collectSections(files);
		// Unlike getTable, rows are printed one by one as the set is visited.
		System.out.print(buffer);
		for (SectionInformation s : sections) {
			System.out.println(s.toString());
		}
	}
}
