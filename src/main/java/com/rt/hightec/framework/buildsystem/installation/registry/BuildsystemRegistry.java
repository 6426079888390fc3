package com.rt.hightec.framework.buildsystem.installation.registry;

import com.rt.hightec.framework.buildsystem.installation.buildsystem.IHighTecBuildsystem;
import com.rt.hightec.framework.buildsystem.project.AbstractBuildsystemProjectNature;

import java.util.HashMap;

import org.eclipse.core.resources.IProject;

/**
 * This class is a registry for all installed buildsystems. 
 * By using this you can access all installed Buildsystems.
 * This can be used for example to populate a combo, list or table ...
 */
public class BuildsystemRegistry {
    
  /**
   * Keyed by project nature ID. This map and controledNatures are always changed together, so both
   * hold the same set of IDs.
   */
  private final HashMap<String, IHighTecBuildsystem> registry = new HashMap<String, IHighTecBuildsystem>();
  private final HashMap<String, AbstractBuildsystemProjectNature> controledNatures = new HashMap<String, AbstractBuildsystemProjectNature>();
  
  private static final long serialVersionUID = 1576929713269009526L;

  private static BuildsystemRegistry INSTANCE;

  /**
   * Lazily creates the single registry on first call; every later call returns that same instance.
   */
  public static BuildsystemRegistry createInstance() {
    if ( INSTANCE == null ) {
      INSTANCE = new BuildsystemRegistry();
    }
        
    return INSTANCE;
  }
  
  private BuildsystemRegistry() {
    super();
  }
  
  /**
   * Adds a Buildsystem to the registry. If already added nothing will happen.
   * 
   * @param nature
   * @param buildsystem
   */
  public void addBuildSystem(AbstractBuildsystemProjectNature nature, IHighTecBuildsystem buildsystem ) {
    // The first registration for a nature ID wins. A later call with the same ID keeps the earlier
    // buildsystem and nature.
    if ( !registry.containsKey(nature.getProjectNatureID())) {
      this.registry.put(nature.getProjectNatureID(), buildsystem);
      this.controledNatures.put(nature.getProjectNatureID(), nature);
    }
  }
  
  public void removeBuildSystem(AbstractBuildsystemProjectNature nature) {
    if ( registry.containsKey(nature.getProjectNatureID())) {
      this.registry.remove(nature.getProjectNatureID());
      this.controledNatures.remove(nature.getProjectNatureID());
    }
  }
  
  /**
   * Returns the first buildsystem supporting the given project, or null if there is none.
   * @param project
   * @return
   */
  public IHighTecBuildsystem getBuildsystemForProject(IProject project) {
    // HashMap iteration order is unspecified, so if several buildsystems support the project,
    // which one counts as first is not defined.
    for (IHighTecBuildsystem buildsystem : registry.values()) {
      if ( buildsystem.supportsProject(project) ) {
        return buildsystem;
      }
    }
    
    return null;
  }
  
  
  public IHighTecBuildsystem getBuildsystemForNature(AbstractBuildsystemProjectNature nature) {
    return this.registry.get(nature.getProjectNatureID());
  }
  
  public IHighTecBuildsystem getBuildsystemForNature(String natureId) {
    return this.registry.get(natureId);
  }

  /**
   * Returns the full Buildsystem Registry
   * @return
   */
  public HashMap<String, IHighTecBuildsystem> getRegistry() {
      // This is the live internal map, not a copy, so changes made through it affect the registry.
      return registry;
  }
  
  public String[] getInstalledBuildsystemNames() {
	  // The order of the names follows HashMap iteration and is not defined.
	  String[] ret = new String[controledNatures.values().size()];
	  
	  int i=0;
	  for(AbstractBuildsystemProjectNature nature : controledNatures.values()) {
		  ret[i] = nature.getProjectType().getName();
		  i++;
	  }
	  
	  return ret;
  }
}
