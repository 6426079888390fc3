package com.rt.hightec.framework.buildsystem.installation.buildsystem.binutils.objdump.iface;

import com.rt.hightec.framework.buildsystem.installation.buildsystem.binutils.objdump.bo.SectionInformation;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Set;

/**
 * Interface describing a objdump tool.
 */
public interface IBinUObjectDump {
  
  
  /**
   * Returns all Section names contained in the given list of files. The returned list is a unordered set of sections.
   * Each section name occurs only one time even when there are multiple files containing the same section name.
   * 
   * @param binaries List of all binaries to analyze.
   * @return {@link List} of Section names.
   * @throws IOException
   */
  List<String> getAvailableSectionNames( List<File> binaries ) throws IOException;
  
  
  /**
   * Collects all available sections of the given file. If the given file is not available or cannot be accessed a empty
   * Set will be returned.
   * <br>
   * <br>
   * <b>This function returns a unordered set! Make sure that you not relay on the ordering in any way.</b>
   * <br>
   *  
   * @param file binary file to analyze.
   * @return Unordered set of sections. An empty set is provided when the given file is not accesible or not exist.
   * @throws IOException
   */
  Set<SectionInformation> collectSections( File file ) throws IOException;
  
  /**
   * Returns a {@link String} representation of the Sections of the given file.
   * 
   * @param binary Binary file to analyze.
   * @return String of Sections of the given file. 
   * @throws IOException
   */
  String getTable( File binary ) throws IOException;


  /**
   * Prints all sections of the given file in form of a table. 
   *   
   * @param binary Binary file to analyze.
   * @throws IOException
   */
  void printTable( File binary ) throws IOException;


  /**
   * Prints all sections of the available list of files in the form of a table.
   * 
   * @param files List of all binaries to analyze.
   * @throws IOException
   */
  void printTable( List<File> files ) throws IOException;
	
}
