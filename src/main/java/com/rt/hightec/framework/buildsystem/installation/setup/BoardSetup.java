/*
 * Reads one board setup directory by loading eclipse/eclipse_project.properties and checking that
 * every key in neededConfigs is present. From those properties it derives linker files per memory
 * configuration, symbol lists, the cpu value, header and source files, and a models folder. The
 * constructor runs these steps in a fixed order, because the validity flag set while loading gates
 * every later step and the board class, vendor and debug-config fields are read from the loaded
 * properties. Results are kept in fields and exposed through getters. The board name starts as the
 * folder name and is what combo viewers display.
 */
package com.rt.hightec.framework.buildsystem.installation.setup;

import com.rt.hightec.framework.common.core.Exception.ExceptionHandler;
import com.rt.hightec.framework.common.core.string.HTString;
import com.rt.hightec.framework.common.core.ui.jface.combo.IComboViewerElement;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

public class BoardSetup implements IComboViewerElement {

    /**
     * Key whose value lists the files under the eclipse subfolder that addNeededSources sorts into
     * headers and sources.
     */
    public static final String CONF_SETUP_SOURCES="needed.sources";

    public static final String CONF_ECLIPSE_SUB_FOLDER_NAME="eclipse";
    private static final String CONF_ECLIPSE_SUB_FOLDER_MODELS_NAME="models";
    public static final String CONF_FILE_NAME="eclipse_project.properties";
    public static final String CONF_FILE_EROM="linker.rom.extern";
    public static final String CONF_FILE_IROM="linker.rom.intern";
    public static final String CONF_FILE_ERAM="linker.ram.extern";
    public static final String CONF_FILE_IRAM="linker.ram.intern";
    public static final String CONF_FILE_EROM_SYMBOL="symbols.rom.extern";
    public static final String CONF_FILE_IROM_SYMBOL="symbols.rom.intern";
    public static final String CONF_FILE_ERAM_SYMBOL="symbols.ram.extern";
    public static final String CONF_FILE_IRAM_SYMBOL="symbols.ram.intern";
    public static final String CONF_FILE_JTAG="jtag.ini.file";
    public static final String CONF_FILE_BOARD_CLASS="board.class";
    public static final String CONF_FILE_BOARD_VENDOR="board.vendor";
    public static final String CONF_FILE_BOARD_UDE_CONF="board.ude.conf";
    
    /**
     * Property keys that must all be present for the setup to count as valid; supplied by the
     * caller.
     */
    private final String[] neededConfigs;
    
    
    public static final String CONF_FILE_VAL_NA="N/A";
    /**
     * A linker property with this value, in any case, maps its configuration to a null file; it is
     * also the fallback configuration name.
     */
    public static final String CONF_FILE_VAL_DEF="default";

    private static final String CONF_FILE_ATT_TC="project.configurations.cpu";

    private final Properties boardInfo;
    private final File setupFolder;
    private String boardName;
    private final String boardClass;
    private final String boardVendor;
    private final String boardUDEDebugConf;
    
    private String[] configurations;
    private String cpu;

    private File modelFolder;

    private final List<File> headers = new ArrayList<File>();
    private final HashMap<String, File> defaultLinkerFiles = new HashMap<String, File>();
    private final List<File> source = new ArrayList<File>();

    /**
     * Starts true and is cleared when the properties file is missing, fails to load or lacks a
     * needed key; once false, the configuration, source and model steps do nothing.
     */
    private boolean isValidSetupdata = true;
    /**
     * Keeps its initial true for invalid setups, since initModel only runs its check for valid
     * ones.
     */
    private boolean isModelSupported = true;

    private final HashMap<String, String[]> defaultSymbols = new HashMap<String, String[]>();

    public BoardSetup(final File setupFolder, final String[] neededConfigs) {
        this.neededConfigs = neededConfigs;
        this.setupFolder = setupFolder;
        boardName = setupFolder.getName();
        this.boardInfo = new Properties();
        this.initBoardConfig();
        this.boardClass = boardInfo.getProperty(CONF_FILE_BOARD_CLASS);
        this.boardUDEDebugConf = boardInfo.getProperty(CONF_FILE_BOARD_UDE_CONF);
        this.boardVendor = boardInfo.getProperty(CONF_FILE_BOARD_VENDOR);
        this.initProjectConfigurations();
        this.initModel();
    }

    /**
     * Returns false at the first needed key with no property; with an empty neededConfigs array
     * any loaded file is valid.
     */
    private boolean isConfValid(final Properties boardInfo) {
        for(int i=0; i<neededConfigs.length; i++){
            if(boardInfo.getProperty(neededConfigs[i])==null){
                return false;
            }
        }
        return true;
    }

    private void initBoardConfig() {
        final File f = new File(setupFolder.getAbsoluteFile()+File.separator+CONF_ECLIPSE_SUB_FOLDER_NAME+File.separator+CONF_FILE_NAME);

        if(f.exists()) {
            try (FileInputStream in = new FileInputStream(f)) {
                this.boardInfo.load(in);
                this.isValidSetupdata=this.isConfValid(boardInfo);
            } catch (final Exception e) {
                ExceptionHandler.handle(e);
                this.isValidSetupdata=false;
            }
        } else {
            this.isValidSetupdata=false;
        }        
    }

    private void initProjectConfigurations() {
        if(this.isValidSetupdata){
            this.addDefaultLDFs(CONF_FILE_IRAM);
            this.addDefaultLDFs(CONF_FILE_ERAM);
            this.addDefaultLDFs(CONF_FILE_IROM);
            this.addDefaultLDFs(CONF_FILE_EROM);

            this.addDefaultSymbols(CONF_FILE_IRAM_SYMBOL);
            this.addDefaultSymbols(CONF_FILE_ERAM_SYMBOL);
            this.addDefaultSymbols(CONF_FILE_IROM_SYMBOL);
            this.addDefaultSymbols(CONF_FILE_EROM_SYMBOL);

            // Configuration names are the keys of defaultLinkerFiles, so only memory kinds whose
            // linker file exists or is set to default appear, in HashMap order; e.g. if only the
            // iRAM and iROM files exist, configurations holds iRAM and iROM in some order.
            this.configurations=new String[this.defaultLinkerFiles.entrySet().size()];
            this.configurations=this.defaultLinkerFiles.keySet().toArray(this.configurations);
            this.cpu=this.boardInfo.getProperty(CONF_FILE_ATT_TC).trim();

            this.addNeededSources();
        }
    }

    private void addDefaultSymbols(final String confFile) {
        final String symbol=this.boardInfo.getProperty(confFile);

        // Absent symbol keys are skipped, so defaultSymbols may hold fewer than four entries.
        if(this.isValidSetupdata && symbol!=null){
            final String[] symbols=HTString.convertToStringArray(symbol, ",");
            defaultSymbols.put(getConfigNameForPropKey(confFile),symbols);
        }

    }


    private void addDefaultLDFs(final String confFile) {
        if(this.isValidSetupdata){
            final String fileName=this.boardInfo.getProperty(confFile).trim();
            final File f=new File(setupFolder.getAbsolutePath()+File.separator+CONF_ECLIPSE_SUB_FOLDER_NAME+File.separator+fileName);
            // An existing file is stored under its configuration name, and a value of default then
            // overwrites it with null; e.g. linker.ram.intern=DEFAULT gives iRAM mapped to null,
            // while a name whose file is absent adds no entry.
            if(f.exists()){
                this.defaultLinkerFiles.put(getConfigNameForPropKey(confFile),f);
            }
            if(fileName.toLowerCase().equals(CONF_FILE_VAL_DEF)){
                this.defaultLinkerFiles.put(getConfigNameForPropKey(confFile),null);
            }
        }
    }
    /**
     * Adds the needed header and source files listed in the board configuration
     */
    private void addNeededSources() {
        final String boardPath=setupFolder.getAbsolutePath();
        final String sources=this.boardInfo.getProperty(CONF_SETUP_SOURCES);

        if(sources!=null){
            String[] srcArr=HTString.convertToStringArray(sources, ",");

            for(final String sourceName: srcArr){

                // Names resolve relative to the eclipse subfolder; files that do not exist are
                // dropped without notice.
                final File f=new File(boardPath+File.separator+CONF_ECLIPSE_SUB_FOLDER_NAME+File.separator+sourceName);
                if(f.exists()){
                    // The header test runs first, so a name ending in h never lands in the
                    // sources, and names matching neither test are ignored; e.g. board.h goes to
                    // headers and start.S to source.
                    if(f.getName().endsWith("h")) {
                        headers.add(f);
                    } else if(f.getName().endsWith("c") || f.getName().endsWith("cpp") || f.getName().endsWith("S") || f.getName().endsWith("s") || f.getName().endsWith("asm")) {
                        source.add(f);
                    }
                }
            }
        }
    }

    /**
     * Maps a linker or symbol key to its configuration name so both maps share keys, e.g.
     * linker.ram.extern and symbols.ram.extern both give eRAM; any other key yields default.
     */
    private String getConfigNameForPropKey(final String confFile){
        if(confFile.equals(CONF_FILE_ERAM)||confFile.equals(CONF_FILE_ERAM_SYMBOL)){
            return "eRAM";
        }
        if(confFile.equals(CONF_FILE_IRAM)||confFile.equals(CONF_FILE_IRAM_SYMBOL)){
            return "iRAM";
        }
        if(confFile.equals(CONF_FILE_EROM)||confFile.equals(CONF_FILE_EROM_SYMBOL)){
            return "eROM";
        }
        if(confFile.equals(CONF_FILE_IROM)||confFile.equals(CONF_FILE_IROM_SYMBOL)){
            return "iROM";
        }
        return CONF_FILE_VAL_DEF;
    }


    private void initModel() {
        // Runs only for valid setups and only while modelFolder is still null; the folder's
        // existence decides isModelSupported.
        if(this.isValidSetupdata && this.modelFolder==null){
            this.modelFolder=new File(this.setupFolder.getAbsoluteFile()+File.separator+CONF_ECLIPSE_SUB_FOLDER_NAME+File.separator+CONF_ECLIPSE_SUB_FOLDER_MODELS_NAME);
            if(this.modelFolder.exists()){
                this.isModelSupported=true;
            } else {
                this.isModelSupported=false;
            }
        }
    }

    /**
     * Returns the properties defined for the board
     * @return
     */
    public Properties getBoardInfo() {
        return boardInfo;
    }

    public File getSetupFolder() {
        return setupFolder;
    }

    public String getBoardName() {
        return boardName;
    }

    public String[] getConfigurations() {
        return configurations;
    }

    /**
     * Returns the trimmed project.configurations.cpu value, or null for an invalid setup.
     */
    public String getTc_ui_id() {
        return cpu;
    }

    public File getModelFolder() {
        return modelFolder;
    }

    public List<File> getHeaders() {
        return headers;
    }

    public List<File> getSource() {
        return source;
    }

    public boolean isValidSetupdata() {
        return isValidSetupdata;
    }

    public boolean isModelSupported() {
        return isModelSupported;
    }

    /**
     * Returns the field itself, so changes by callers affect this setup; a null value means the
     * default linker file.
     */
    public HashMap<String, File> getDefaultLinkerFiles() {
        return defaultLinkerFiles;
    }

    public HashMap<String, String[]> getDefaultSymbols() {
        return defaultSymbols;
    }

    public String getBoardClass() {
        return boardClass;
    }

    public String getBoardUDEDebugConf() {
        return boardUDEDebugConf;
    }

    public String getBoardVendor() {
        return boardVendor;
    }

    /**
     * Returns the Elements Name for Combo Usage
     */
    @Override
    public String getComboName() {
        return getBoardName();
    }

    /**
     * Renaming changes what getComboName returns and the order under BoardSetupComperator; the
     * setup folder is unaffected.
     */
    public void setBoardName(String boardName) {
        this.boardName = boardName;
    }
}
