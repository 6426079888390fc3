package com.rt.hightec.framework.buildsystem.installation.setup;

import java.io.File;
import java.util.HashMap;

public class SetupManager {

    private final HashMap<String, BoardSetup> setupdata=new HashMap<String, BoardSetup>();
    private final File setupDataRoot;
    private final String[] neededConfigs;
    private boolean isInit=false;

    public SetupManager(final File setupDataRoot, final String[] neededConfigs) {
        this.neededConfigs = neededConfigs;
        this.setupDataRoot=setupDataRoot;
        this.initManager();
    }

    /**
     * initialize Setup Manager. based on file system data
     * Each entry of the setup data root is checked as a possible setup.<br>
     * This function will parse all Boards and valid setup data directories and creates for any valid setup a internal data represenation
     *  
     */
    private void initManager() {

        // A null or missing root leaves the map empty, but the manager still counts as
        // initialized.
        if(setupDataRoot!=null && setupDataRoot.exists()) {
            final File[] setups=setupDataRoot.listFiles();

            // listFiles returns null if the root is not a readable directory, so the loop guards
            // against it.
            for(int i=0; setups!=null && i<setups.length; i++) {

                if(setups[i].exists()) {
                    final BoardSetup boardSetup=new BoardSetup(setups[i],neededConfigs);
                    if(boardSetup.isValidSetupdata()) {
                        // Boards are keyed by folder name, not by getBoardName, which may be
                        // changed later.
                        final String name = setups[i].getName();
                        setupdata.put(name,boardSetup);
                    }
                }
            }
        }
        isInit=true;
    }  

    /**
     * Returns the BoardSetup data structure, holding all information for a specific Board
     * 
     * @param boardName
     * @return
     */
    public BoardSetup getSetupdata(final String boardName) {
        if(!isInit) {
            this.initManager();
        }
        
        return setupdata.get(boardName);
    }
    
    /**
     * Returns a list of supported Board Names
     * 
     * @return
     */
    public String[] getValidBoardNames() {
        // Rescans the root on every call. Valid folders replace or add entries, and entries
        // already present are never removed.
        this.initManager();
        final String[] ret=new String[setupdata.size()];
        return setupdata.keySet().toArray(ret);
    }
    
    /**
     * Returns a list of all board setups in an unordered Array
     * @return
     */
    public BoardSetup[] getValidBoards() {
        // Same rescan as getValidBoardNames. The array order follows HashMap iteration.
        this.initManager();
        final BoardSetup[] ret=new BoardSetup[setupdata.size()];
        return setupdata.values().toArray(ret);
    }
}
