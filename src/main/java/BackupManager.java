/*
 * Backs up one virtual machine on a remote host over SSH. performBackup names the run and writes a
 * start record to backup.xml, then refuses to continue when an older backup snapshot or other
 * snapshots block it. It then snapshots the machine, archives its config files, and clones each
 * disk thin into a directory under the datastore's backup folder. Afterwards it removes the
 * snapshot, prunes old backups and marks the record finished. Each helper opens its own JSch
 * session and polls output once a second. The helpers pass output through static fields shared by
 * every call and instance: rawOutput, outputLines, lastOutput, cleanOutput, diskParts and vmInfo.
 */
import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BackupManager {
    
    /**
     * Id that findVmId read from the first column of the host's VM list; every snapshot command in
     * performBackup targets it.
     */
    private String vmId;
    private String deleteCommand;
    /**
     * Value performBackup returns. It is true when the run stopped early: a blocking snapshot, an
     * existing backup that was not confirmed for replacement, or an exception.
     */
    private boolean aborted;
    /**
     * Last slot of commands filled by the snapshot-disk loop; the disk loop writes into the slots
     * right after it. For example, two snapshot entries fill slots 3 and 4, so disks start at 5.
     */
    private int commandIndex;
    /**
     * backupName is location-name-yyMMdd-HHmm, or location-datastore when name is "none";
     * timestamp keeps the yyMMdd-HHmm part, or stays empty in the second case.
     */
    private String backupName, timestamp;
    private boolean busy;
    /**
     * Latest progress chunk split on single quotes; element 1 is the disk name taken from a "disk
     * '...'" line. It is static, so later chunks without a name still report against that disk.
     */
    private static String[] diskParts;
    /**
     * Backup directory names from ls -t, newest first, so the last element is the oldest.
     */
    private String[] backupDirs;
    /**
     * lastOutput holds only the most recent chunk read by copyDisks or runCommands, and
     * cleanOutput is that chunk with the clone labels removed; vmInfo is findVmId's result.
     */
    public static String lastOutput, cleanOutput, vmInfo;
    /**
     * Output accumulated by runCommand (starting from "") and runCommandLines (starting from null
     * so "no output" can be detected).
     */
    private static String rawOutput;
    private static String[] outputLines;
    /**
     * Commands handed to copyDisks: slot 0 makes the backup directory, 1 archives config files, 2
     * creates the backup snapshot, then one clone per snapshot-listed disk and one per disk in the
     * .vmx.
     */
    private static String[] commands;

    
    /**
     * Returns true when the backup was aborted and false when it completed. Steps run in this
     * order: existing-backup lookup, start record, snapshot checks, replace-or-confirm, command
     * build, copy, snapshot removal, pruning, end record. A snapshot or existing-backup abort
     * returns before anything is copied. createSnapshot "true", or "none" with the delete-snapshot
     * checkbox selected, lets existing snapshots be removed instead of aborting.
     */
    public boolean performBackup(String datastore, String vmName, String authHost, String authUser, 
                                 String authPassword, String location, String name, boolean deleteOldBackup, 
                                 final int backupDepth, String createSnapshot) {
      
        busy = false;
        try {
            
            // Datastores are mounted under /vmfs/volumes, so every backup path on the host starts
            // here.
            String hostLocation = "/vmfs/volumes/" + datastore;
            String intermediateDirMustExist = "/SpidsoftBack";
            timestamp = "";
           
            // Only a named run gets a timestamp, so each named run gets a fresh directory. The
            // "none" case reuses one name per location and datastore and therefore always meets
            // the existing-backup check.
            if (name != "none") {
                
            Date myDate = new Date();
            SimpleDateFormat formatDay = new SimpleDateFormat("yyMMdd-HHmm");
            String StartDate = formatDay.format(myDate);
            timestamp = StartDate;
            backupName = location + "-" + name + "-" + StartDate;
            
            }
            else {
            backupName = location +"-"+ datastore;
            name = ""; 
                    }
              aborted = false;
            VmBackupFrame.logPane.setText("Start Backup " + vmName + " \n \n Wait a few seconds.");

            // read preexisting and compare to prevent many backups at once
            
            String existingBackup = runCommand(authHost, authUser, authPassword, "ls " + hostLocation + intermediateDirMustExist + "|grep " + shellQuote(backupName));
            // Newlines are dropped so a single matching line compares equal to backupName. Output
            // such as "a\nb\n" becomes "ab" and matches neither.
            String existingBackupName = existingBackup.replace("\n", "");
            // a confirmed replacement, or a name with no backup on the datastore, drops the old records before this run's start record is written
            if (deleteOldBackup == true || !existingBackupName.equals(backupName)) {
                BackupManager2.writeBackupName(backupName);
            }
            
               if (aborted == false){
                String bakName = backupName;
                // record the start of this backup in backup.xml
                try {
                    // Key for the Datastore child's name attribute, e.g. VM "web" on datastore
                    // "ds1" gives "web_ds1".
                    String datastoreKey = vmName + "_" + datastore;
                    Date recordDate = new Date();
                    SimpleDateFormat dayFormat = new SimpleDateFormat("dd MMM yyyy");
                    SimpleDateFormat hourFormat = new SimpleDateFormat("HH:mm");
                    String day = dayFormat.format(recordDate);
                    String hour = hourFormat.format(recordDate);
                    // The Backup element is keyed by backupName; its Flag child starts as "start"
                    // and is later switched to "end", so a record left at "start" marks a run that
                    // never finished.
                    XmlConfig xConfig = new XmlConfig();
                    String xmlFile = "backup.xml";
                    if (!FileChecker.fileExists(xmlFile)) {
                        xConfig.createFile(xmlFile);
                    }
                    xConfig.addElementWithAttribute(xmlFile, "Backup", "name", bakName);
                    xConfig.appendChildByAttribute(xmlFile, "Backup", "name", bakName, "Flag", "name", bakName, "start");
                    xConfig.appendChildByAttribute(xmlFile, "Backup", "name", bakName, "Backupname", "", "", bakName);
                    xConfig.appendChildByAttribute(xmlFile, "Backup", "name", bakName, "vmname", "name", bakName, vmName);
                    xConfig.appendChildByAttribute(xmlFile, "Backup", "name", bakName, "Datastore", "name", datastoreKey, datastore);
                    xConfig.appendChildByAttribute(xmlFile, "Backup", "name", bakName, "Date", "", "", day);
                    xConfig.appendChildByAttribute(xmlFile, "Backup", "name", bakName, "hour", "", "", hour);
                }
                catch (Exception xmlError) {
                    // An XML failure is only printed; the backup itself goes on without the
                    // record.
                    xmlError.printStackTrace();
                }
               }
            // The exit status is not checked, so mkdir failing on an existing directory does not
            // stop the run; runCommand throws only when the SSH connection fails.
            runCommand(authHost, authUser, authPassword, "mkdir " + hostLocation + intermediateDirMustExist);
            
              // check for running backup
            vmId = findVmId(authHost, authUser, authPassword, vmName);
                // Looks for a snapshot carrying the backup snapshot name that commands[2] creates;
                // grep -A1 keeps the Id line that follows its name line. A hit means an earlier
                // run never removed it.
                String runningBackupSnapshot = runCommand(authHost, authUser, authPassword, "vim-cmd vmsvc/snapshot.get " + vmId + " | grep -E \'(Snapshot Name|Snapshot Id)\' | grep -A1 Northwind_backup | grep \"Snapshot Id\" | awk -F \":\" \'{print $2}\' | sed -e \'s/^[[:blank:]]*//;s/[[:blank:]]*$//\'");
                    if (runningBackupSnapshot != "") {
                        VmBackupFrame.logPane.setText("Backup aborted an another Backup is not finished or completed, delete the VM snapshot"); 
                     MailSender.sendConfiguredMail("Backup ABORTED " + location + " " + name + " " + timestamp, backupName + " Backup aborted an another Backup is not finished or completed, delete the VM snapshot");
                     BackupManager2.writeAbortFlag(backupName);
                       aborted = true;
                    return aborted;
                    }
        if (aborted == false){
             // Ids of all snapshots on the VM, one per line, blank-trimmed.
             String snapshotIds = runCommand(authHost, authUser, authPassword, "vim-cmd vmsvc/snapshot.get " + vmId + " | grep -E \'(Snapshot Name|Snapshot Id)\' | grep \"Snapshot Id\" | awk -F \":\" \'{print $2}\' | sed -e \'s/^[[:blank:]]*//;s/[[:blank:]]*$//\'");
            // Any existing snapshot is removed in two cases: createSnapshot is "none" with the
            // checkbox selected, or createSnapshot is "true". Otherwise the run aborts. An empty
            // result falls through all three branches.
            if (snapshotIds != "" && VmBackupFrame.deleteSnapshotCheck.isSelected() == true && createSnapshot == "none"){
                runCommand(authHost, authUser, authPassword, "vim-cmd vmsvc/snapshot.removeall " + vmId);
            } 
            else if ("".equals(snapshotIds) == false && "true".equals(createSnapshot)){
            runCommand(authHost, authUser, authPassword, "vim-cmd vmsvc/snapshot.removeall " + vmId);  
            }
            else if ("".equals(snapshotIds) == false) {
                        VmBackupFrame.logPane.setText("Backup aborted Snapshot detected, delete the VM snapshot");  
                 MailSender.sendConfiguredMail("Backup ABORTED " + location + " " + name + " " + timestamp, backupName + " Backup aborted Snapshot detected, delete the VM snapshot");
                     BackupManager2.writeAbortFlag(backupName);
                       aborted = true;
                    return aborted;
                   } 
              }
            // With deleteOldBackup the same-named directory is removed before copying. Without it
            // the confirm dialog is shown and the run returns true, leaving the start record
            // already written.
            if (deleteOldBackup == true && existingBackupName.equals(backupName)) {
                deleteCommand = "rm -r " + shellQuote(hostLocation + intermediateDirMustExist + "/" + backupName);
                    runCommand(authHost, authUser, authPassword, deleteCommand);
                }
            else if (existingBackupName.equals(backupName)){
                VmBackupFrame.confirmDialog.setVisible(true);
                aborted = true;
                return aborted;
            }
            if (aborted == false){
            // getallvms columns are squeezed to three spaces so awk can split on them. The row
            // starting with vmId yields its third field, and sed adds "/" after "]": "[ds1]
            // web/web.vmx" becomes "[ds1]/ web/web.vmx".
            String vmxListing = runCommand(authHost, authUser, authPassword, "vim-cmd vmsvc/getallvms | sed 's/[[:blank:]]\\{3,\\}/   /g' |grep -w \"^" + vmId + " \" |fgrep \"[\" | fgrep \"vmx-\" | fgrep \".vmx\" | fgrep \"/\" | awk -F'   ' '{print \"\"$3\"\"}' |  sed 's/\\]/\\]\\//g'");
            // Turns the datastore notation into a host path: "[ds1]/ web/web.vmx" becomes
            // "/vmfs/volumes/ds1/web/web.vmx".
            String vmxPath = vmxListing.replace("[", "/vmfs/volumes/").replace("]/ ", "/").trim();    
           
        // Lists the fileName values of scsi and ide entries in the .vmx that mention vmdk, one
        // disk per line, either relative to the VM directory or absolute.
        final String diskPathPatternString = "grep -iE \'(^scsi|^ide)\' \"" + vmxPath + "\" | grep -i fileName | awk -F \"\\\"\" \'{print $2}\'|grep vmdk";
              // The .vmsd sits beside the .vmx with the same base name and lists snapshot-related
              // files.
              String vmsdPath = vmxPath.replace(".vmx", ".vmsd");
              // Disk handling
              String [] snapshotDisks = runCommandLines(authHost, authUser, authPassword, "grep snapshot \"" + vmsdPath + "\" |grep vmdk|awk -F \"\\\"\" \'{print $2}\'");
              String[] disklist = runCommandLines(authHost, authUser, authPassword, diskPathPatternString);
              // The VM directory is rebuilt from the raw listing: "[ds1]/ web/web.vmx" splits into
              // "[ds1]", " web" and "web.vmx". This gives "/vmfs/volumes/ds1/" plus "web" plus
              // "/".
              String[] pathparts = vmxListing.split("/"); 
              String pathPart0 = pathparts[0].replace("[", "/vmfs/volumes/").replace("]", "/");
              String correctedPath = pathPart0 + pathparts[1].trim() + "/";   
              // Three fixed slots plus one per entry of each disk list; placeholder entries still
              // take a slot and get "cd".
              commands = new String [3 + disklist.length + snapshotDisks.length];   
              // Directory for this backup
              commands[0] = "mkdir " + shellQuote(hostLocation + "/" + intermediateDirMustExist + "/" + backupName);
              // Tar for descriptor and config files
               commands[1] = "cd " + shellQuote(correctedPath) + ";tar -cvf " + shellQuote(hostLocation + "/" + intermediateDirMustExist + "/" + backupName + "/" + backupName + ".tar") + " *.nvram *.vmx *.vmxf *.vswp *.vmsd *.xml *.vmsn";
                // create Snapshot to back it up
               commands[2] = "vim-cmd vmsvc/snapshot.create " + vmId + " Northwind_backup";
               // "Empty" and null entries get "cd", a no-op, so every slot holds a runnable
               // command. Absolute paths are cloned under their last path part. Relative names are
               // resolved against the VM directory and keep their name.
               for (int j = 0; j < snapshotDisks.length ; j++) {
                  commandIndex = j + 3;
                   if (snapshotDisks[j] == "Empty"){
                   commands[commandIndex] = "cd";
                   }
                   else if (snapshotDisks[j] == null) {
                   commands[commandIndex] = "cd";
                   }
                   else if (snapshotDisks[j].contains("/vmfs/volumes/")) {
                   // For "/vmfs/volumes/ds2/web/web_1.vmdk" the last part is "web_1.vmdk", the
                   // target file name in the backup directory.
                   String[] parts = snapshotDisks[j].split("/");
                   int lastIndex = parts.length - 1;
                   commands[commandIndex] = "vmkfstools -i " + shellQuote(snapshotDisks[j]) + " -d thin " + shellQuote(hostLocation + "/" + intermediateDirMustExist + "/" + backupName + "/" + parts[lastIndex]);                 
                   }
                   else {
                   commands[commandIndex] = "vmkfstools -i " + shellQuote(correctedPath + snapshotDisks[j]) + " -d thin " + shellQuote(hostLocation + "/" + intermediateDirMustExist + "/" + backupName + "/" + snapshotDisks[j]);
                   }
               }
                for (int i = 0; i < disklist.length ; i++) {
                    // Continues right after the snapshot-disk slots: with commandIndex 4, disk i
                    // goes to slot 5 + i.
                    int commandIndex2 = commandIndex +1+i;
                    if (disklist[i] == "Empty" || disklist[i] == null) {
                        commands[commandIndex2] = "cd";
                    }
                    else if (disklist[i].contains("/vmfs/volumes/")) {
                        String[] parts = disklist[i].split("/");
                        int lastIndex = parts.length - 1;
                        commands[commandIndex2] = "vmkfstools -i " + shellQuote(disklist[i]) + " -d thin " + shellQuote(hostLocation + "/" + intermediateDirMustExist + "/" + backupName + "/" + parts[lastIndex]);
                    }
                    else {
                        commands[commandIndex2] = "vmkfstools -i " + shellQuote(correctedPath + disklist[i]) + " -d thin " + shellQuote(hostLocation + "/" + intermediateDirMustExist + "/" + backupName + "/" + disklist[i]);

                    }
                }
                // Runs all slots in order over one session and waits for each to finish, so the
                // snapshot exists before any clone starts. An exception from copyDisks is caught
                // below and aborts the run.
                copyDisks(authHost, authUser, authPassword, commands, backupName);
                // Finds the id of the snapshot created in slot 2 by its name and removes only that
                // snapshot.
                String backupSnapshotId = runCommand(authHost, authUser, authPassword, "vim-cmd vmsvc/snapshot.get " + vmId + " | grep -E \'(Snapshot Name|Snapshot Id)\' | grep -A1 Northwind_backup | grep \"Snapshot Id\" | awk -F \":\" \'{print $2}\' | sed -e \'s/^[[:blank:]]*//;s/[[:blank:]]*$//\'");
                runCommand(authHost, authUser, authPassword, "vim-cmd vmsvc/snapshot.remove " + vmId + " " + backupSnapshotId);
                if (backupDepth > 0) {
                    runCommandLines(authHost, authUser, authPassword, "ls -l /vmfs/volumes|grep lrwx|awk -F\' \' \'{print \"\"$9\"\"}\'");
                    // Lists this location's named backups newest first, matching the
                    // "location-name-" prefix.
                    backupDirs = runCommandLines(authHost, authUser, authPassword, "ls -t /vmfs/volumes/" + datastore + "/SpidsoftBack/|grep " + shellQuote(location + "-" + name + "-"));
                    // Removes at most one directory per run, the oldest. With depth 3 and four
                    // directories the fourth is removed; with five, one is still left over. The
                    // "Empty" check stops a no-output placeholder pair from counting as two
                    // backups.
                    int oldestIndex = backupDirs.length-1;
                    if (backupDirs.length > backupDepth && "Empty".equals(backupDirs[0]) == false) {
                        runCommand(authHost, authUser, authPassword, "rm -r " + shellQuote("/vmfs/volumes/" + datastore + "/SpidsoftBack/" + backupDirs[oldestIndex]));
                        BackupManager2.writeBackupName(backupDirs[oldestIndex]);
                    }
                }
                 String bakName = backupName;
                 // mark the backup as finished in backup.xml
                 try {
                     XmlConfig xConfig = new XmlConfig();
                     String xmlFile = "backup.xml";
                     if (!FileChecker.fileExists(xmlFile)) {
                         xConfig.createFile(xmlFile);
                     }
                     // Switches the Flag set to "start" at the beginning to "end" for this backup
                     // name.
                     xConfig.updateChildValue(xmlFile, "Backup", "name", bakName, "Flag", "name", bakName, "end");
                 }
                 catch (Exception xmlError) {
                     xmlError.printStackTrace();
                 }
                 VmBackupFrame.logPane.setText("Backup finished"); 
                 MailSender.sendConfiguredMail("Backup Successfull " + location + " " + name + " " + timestamp, backupName + " Backup successfull");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // a failed command or connection aborts the backup as a detected snapshot does
            VmBackupFrame.logPane.setText("Backup aborted " + e);
            MailSender.sendConfiguredMail("Backup ABORTED " + location + " " + name + " " + timestamp, backupName + " Backup aborted " + e);
            BackupManager2.writeAbortFlag(backupName);
            aborted = true;
        }
          return aborted;
    }    

    /**
     * Runs one command in a new session on port 22 and returns its output split on newlines. No
     * output gives {"Empty", null}; a failure gives {"Empty", exception text}. Callers test
     * element 0 against "Empty". The remote exit status is ignored.
     */
    public static String[] runCommandLines(final String authHost, final String authUser, final String authPassword, final String command) {
        try {
            final JSch jsch = new JSch();
            rawOutput = null;
            outputLines = null;
            final Session session = jsch.getSession(authUser, authHost, 22);
            session.setPassword(authPassword);
            session.setUserInfo(new YesNoPromptFirst());
            session.setConfig("StrictHostKeyChecking", "no");
            session.connect();
            final Channel channel = session.openChannel("exec");
            ((ChannelExec)channel).setCommand(command);
            channel.setInputStream(null);
            ((ChannelExec)channel).setErrStream(System.err);
            final InputStream in = channel.getInputStream();
            channel.connect();
            final byte[] tmp = new byte[16384];
            while (true) {
                while (in.available() > 0) {
                    final int i = in.read(tmp, 0, 16384);
                    if (i < 0) {
                        break;
                    }
                    // The whole output is rebuilt and re-split after every read, so outputLines
                    // always reflects everything received so far.
                    rawOutput = (rawOutput == null ? "" : rawOutput) + new String(tmp, 0, i);
                    outputLines = rawOutput.split("\n");
                }
                // Re-set on each poll while nothing has arrived, so the placeholder is returned if
                // the command prints nothing.
                if (rawOutput == null) {
                    (outputLines = new String[2])[0] = "Empty";
                }
                // The closed check comes after draining the available bytes, so output read in the
                // same pass is kept.
                if (channel.isClosed()) {
                    break;
                }
                // One-second polling interval between reads of a still-open channel.
                try {
                    Thread.sleep(1000L);
                }
                catch (Exception ee) {}
            }
            channel.disconnect();
            session.disconnect();
        }
        catch (Exception e) {
            (outputLines = new String[2])[0] = "Empty";
            outputLines[1] = e.toString();
        }
        return outputLines;
    }  
    
    /**
     * Opens one session and runs each command on its own exec channel, waiting for each to close
     * before the next. While vmkfstools output arrives, it writes per-disk progress through
     * XmlConfig and BackupManager2. Connection errors are rethrown as IllegalStateException; the
     * return value is the last chunk read.
     */
    private static String copyDisks(final String authHost, final String authUser, final String authPassword, String[] commands, final String backupName) {
        try {
            lastOutput = null;
            final JSch jsch = new JSch();
            final Session session = jsch.getSession(authUser, authHost, 22);
            session.setPassword(authPassword);
            session.setUserInfo(new YesNoPromptSecond());
            session.setConfig("StrictHostKeyChecking", "no");
            session.connect();
            for (int iterator = 0; iterator < commands.length; ++iterator) {
                final Channel channel = session.openChannel("exec");
                ((ChannelExec)channel).setCommand(commands[iterator]);
                channel.setInputStream(null);
                ((ChannelExec)channel).setErrStream(System.err);
                final InputStream in = channel.getInputStream();
                channel.connect();
                final byte[] tmp = new byte[16384];
                while (true) {
                    while (in.available() > 0) {
                        // Reads at most 8192 bytes per chunk; lastOutput and cleanOutput hold only
                        // the latest chunk, not the whole output.
                        final int i = in.read(tmp, 0, 8192);
                        if (i < 0) {
                            break;
                        }
                        lastOutput = new String(tmp, 0, i);
                        // Strips clone labels and exception class names so only the disk line and
                        // percentages stay to be matched.
                        cleanOutput = lastOutput.replaceAll("Clone:", "").replaceAll("Cloning", "").replaceAll("Destination disk format: VMFS thin-provisioned", "").replaceAll("com.jcraft.jsch.JSchException", "").replaceAll("JSchException", "");
                        // A "disk '" line announces the next disk; its quoted name becomes
                        // diskParts[1] and gets a Disk child at "0%" in backup.xml.
                        if (cleanOutput.contains("disk '")) 
                        { diskParts = cleanOutput.split("'");
                        String diskName = diskParts[1];
                        String backName = backupName;
                        try {
                                final XmlConfig xConfig = new XmlConfig();
                                final String xmlFile = "backup.xml";
                                if (!FileChecker.fileExists(xmlFile)) {
                                    xConfig.createFile(xmlFile);
                                }
                                xConfig.appendChildByAttribute(xmlFile, "Backup", "name", backName, "Disk", "name", diskName, "0%");
                            }
                            catch (Exception eek) {
                                eek.printStackTrace();
                            }
                        }
                        // record the clone progress of the current disk
                        if (cleanOutput.contains("100%")) {
                            // Percentages are checked from high to low because "100%" also
                            // contains "0%" and "10%" contains "0%". A chunk like "Clone: 50%
                            // done." records "50 %", and "45%" matches nothing and writes nothing.
                            BackupManager2.writeBackup(backupName, diskParts[1], "100%");
                        }
                        else if (cleanOutput.contains("90%")) {
                            BackupManager2.writeBackup(backupName, diskParts[1], "90 %");
                        }
                        else if (cleanOutput.contains("80%")) {
                            BackupManager2.writeBackup(backupName, diskParts[1], "80 %");
                        }
                        else if (cleanOutput.contains("70%")) {
                            BackupManager2.writeBackup(backupName, diskParts[1], "70 %");
                        }
                        else if (cleanOutput.contains("60%")) {
                            BackupManager2.writeBackup(backupName, diskParts[1], "60 %");
                        }
                        else if (cleanOutput.contains("50%")) {
                            BackupManager2.writeBackup(backupName, diskParts[1], "50 %");
                        }
                        else if (cleanOutput.contains("40%")) {
                            BackupManager2.writeBackup(backupName, diskParts[1], "40 %");
                        }
                        else if (cleanOutput.contains("30%")) {
                            BackupManager2.writeBackup(backupName, diskParts[1], "30 %");
                        }
                        else if (cleanOutput.contains("20%")) {
                            BackupManager2.writeBackup(backupName, diskParts[1], "20 %");
                        }
                        else if (cleanOutput.contains("10%")) {
                            BackupManager2.writeBackup(backupName, diskParts[1], "10 %");
                        }
                        else if (cleanOutput.contains("0%")) {
                            BackupManager2.writeBackup(backupName, diskParts[1], "0 %");
                        }
                        try {
                            // A new StatusTextUpdater thread is started for every chunk read.
                            new StatusTextUpdater().start();
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                        // outputLines is overwritten with just this chunk's lines.
                        outputLines = lastOutput.split("\n");
                    }
                    if (channel.isClosed()) {
                        break;
                    }
                    try {
                        Thread.sleep(1000L);
                    }
                    catch (Exception ee2) {}
                }
                channel.disconnect();
            }
            session.disconnect();
        }
        catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
        return lastOutput;
    }
    
    
    /**
     * Same per-command loop as copyDisks, but it writes no progress to XML and starts
     * StatusTextUpdaterAlt per chunk. Errors are swallowed, so the result is the last chunk read
     * before the failure, or null if none.
     */
    public static String runCommands(final String authHost, final String authUser, final String authPassword, final String[] commands) {
        try {
            lastOutput = null;
            final JSch jsch = new JSch();
            final Session session = jsch.getSession(authUser, authHost, 22);
            session.setPassword(authPassword);
            session.setUserInfo(new YesNoPromptThird());
            session.setConfig("StrictHostKeyChecking", "no");
            session.connect();
            for (int iterator = 0; iterator < commands.length; ++iterator) {
                final Channel channel = session.openChannel("exec");
                ((ChannelExec)channel).setCommand(commands[iterator]);
                channel.setInputStream(null);
                ((ChannelExec)channel).setErrStream(System.err);
                final InputStream in = channel.getInputStream();
                channel.connect();
                final byte[] tmp = new byte[16384];
                while (true) {
                    while (in.available() > 0) {
                        final int i = in.read(tmp, 0, 8192);
                        if (i < 0) {
                            break;
                        }
                        lastOutput = new String(tmp, 0, i);
                        cleanOutput = lastOutput.replaceAll("Clone:", "").replaceAll("Cloning", "").replaceAll("Destination disk format: VMFS thin-provisioned", "").replaceAll("com.jcraft.jsch.JSchException", "").replaceAll("JSchException", "");
                        if (cleanOutput.contains("disk '")) 
                        { diskParts = cleanOutput.split("'"); }
                        try {
                            new StatusTextUpdaterAlt().start();
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                        outputLines = lastOutput.split("\n");
                    }
                    if (channel.isClosed()) {
                        break;
                    }
                    try {
                        Thread.sleep(1000L);
                    }
                    catch (Exception ee) {}
                }
                channel.disconnect();
            }
            session.disconnect();
        }
        catch (Exception ex) {}
        return lastOutput;
    }
  
     /**
      * Takes the first three-space-separated column of the getallvms row whose text has the
      * identifier as a whole word followed by a space. For a row "12   web   [ds1] web/web.vmx"
      * and "web" this gives "12". It returns null when nothing matches or the connection fails.
      */
     private static String findVmId(final String authHost, final String authUser, final String authPassword, String identifier) {
        Session session;
        vmInfo = null;
        try {
            final JSch jsch = new JSch();
            session = jsch.getSession(authUser, authHost, 22);
            session.setPassword(authPassword);
            session.setUserInfo(new YesNoPromptFourth());
            session.setConfig("StrictHostKeyChecking", "no");
            session.connect();
            final Channel channel = session.openChannel("exec");
            ((ChannelExec)channel).setCommand("vim-cmd vmsvc/getallvms  |grep -w \"" + identifier + " \"| awk -F\'   \' \'{print \"\"$1\"\"}\'");
            channel.setInputStream(null);
            ((ChannelExec)channel).setErrStream(System.err);
            final InputStream in = channel.getInputStream();
            channel.connect();
            final byte[] tmp = new byte[16384];
            while (true) {
                while (in.available() > 0) {
                    final int i = in.read(tmp, 0, 16384);
                    if (i < 0) {
                        break;
                    }
                    vmInfo = (vmInfo == null ? "" : vmInfo) + new String(tmp, 0, i);
                    // Newlines are removed on each read, so several matching rows would run
                    // together into one string.
                    vmInfo = vmInfo.replace("\n", "");
                }
                if (channel.isClosed()) {
                    break;
                }
                try {
                    Thread.sleep(1000L);
                }
                catch (Exception ee) {}
            }
            channel.disconnect();
            session.disconnect();
        }
        catch (Exception ex) {}
        return vmInfo;
    }
    
 
    /**
     * Wraps the value in single quotes and turns each embedded quote into '\''; for example, a'b
     * becomes 'a'\''b', as one word for the host's shell.
     */
    static String shellQuote(String value) {
        return "'" + value.replace("'", "'\\''") + "'";
    }

    /**
     * Returns the command's full output as one string, "" when it prints nothing. The remote exit
     * status is ignored; only SSH and session errors are rethrown as IllegalStateException.
     */
    public static String runCommand(final String authHost, final String authUser, final String authPassword, final String command) {
        try {
            // Reset first because rawOutput is shared with runCommandLines, which leaves it null.
            rawOutput = "";
            final JSch jsch = new JSch();
            final Session session = jsch.getSession(authUser, authHost, 22);
            session.setPassword(authPassword);
            session.setUserInfo(new YesNoPromptFifth());
            session.setConfig("StrictHostKeyChecking", "no");
            session.connect();
            final Channel channel = session.openChannel("exec");
            ((ChannelExec)channel).setCommand(command);
            channel.setInputStream(null);
            ((ChannelExec)channel).setErrStream(System.err);
            final InputStream in = channel.getInputStream();
            channel.connect();
            final byte[] tmp = new byte[16384];
            while (true) {
                while (in.available() > 0) {
                    final int i = in.read(tmp, 0, 16384);
                    if (i < 0) {
                        break;
                    }
                    rawOutput += new String(tmp, 0, i);
                }
                if (channel.isClosed()) {
                    break;
                }
                try {
                    Thread.sleep(1000L);
                }
                catch (Exception ee) {}
            }
            channel.disconnect();
            session.disconnect();
        }
        catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
        return rawOutput;
    }
     
    
}
