/**
 * Thread class that copies the disks and registers the restored VM.
 */
final class RestoreProgressThread extends Thread {

    /**
     * Every restore setting (paths, names, chosen target, radio groups) is read through this
     * thread's frame field, which setup filled in before starting this thread.
     */
    private RestoreSetupThread restoreSetupThread;

    RestoreProgressThread(RestoreSetupThread restoreSetupThread) {
        this.restoreSetupThread = restoreSetupThread;
    }

    /**
     * Escapes a value for use inside an awk double-quoted string. Backslashes are doubled before
     * quotes are escaped; in the reverse order, the backslash added before each quote would be
     * doubled too. Example: a"b\c becomes a\"b\\c.
     */
    private static String awkString(String value) {
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * Escapes a value for use inside an awk /.../ regex literal by doubling backslashes and
     * escaping slashes. Example: /vmfs/volumes/ds1/web/ becomes \/vmfs\/volumes\/ds1\/web\/.
     */
    private static String awkRegex(String value) {
        return value.replace("\\", "\\\\").replace("/", "\\/");
    }

    /**
     * Aborts if the host already has a VM with the restore name. Otherwise it builds one
     * vmkfstools clone command per disk, snapshot disks first and then .vmx disks, and rewrites
     * the disk paths inside the extracted .vmsd and .vmx files. It then runs all the clones in one
     * batch and registers the new .vmx under the restore name.
     */
    @Override
    public final void run() {
        VmBackupFrame.logPane.setText("Start restaure " + restoreSetupThread.frame.restoreBackupName + "in" + restoreSetupThread.frame.backupVolumePath + "to" + restoreSetupThread.frame.restoreTarget + " " + restoreSetupThread.frame.restoreVmName);
        // The pipeline squeezes runs of three or more blanks into exactly three spaces, so awk can
        // split on a three-space separator. fgrep keeps only lines with a bracketed datastore and
        // a .vmx path. awk prints the second column. grep -wi then keeps lines holding the restore
        // name as a whole word, in any case.
        String listAllVmInEsxHost = "vim-cmd vmsvc/getallvms | sed 's/[[:blank:]]\\{3,\\}/   /g' | fgrep \"[\" | fgrep \"vmx-\" | fgrep \".vmx\" | fgrep \"/\" | awk -F'   ' '{print \"\"$2\"\"}' |  sed 's/\\]/\\]\\\";\\\"/g'|grep -wi " + BackupManager.shellQuote(restoreSetupThread.frame.restoreVmName);
        String registeredVms = BackupManager.runCommand(VmBackupFrame.esxHost, VmBackupFrame.esxLogin, VmBackupFrame.esxPassword, listAllVmInEsxHost);

        // One name a line: the VM exists when any line is its name, in any letter case.
        String vmListOfEsxHost = "\n" + registeredVms.toLowerCase() + "\n";

        // Worked example: registered names web and db give "\nweb\ndb\n". The name db matches
        // "\ndb\n", while d does not match, because the wrapping newlines force a whole-line
        // comparison.
        String vmToRestore = restoreSetupThread.frame.restoreVmName;
        // When it matches, a dialog is shown and nothing is copied or registered.
        if (vmListOfEsxHost.contains("\n" + vmToRestore.toLowerCase() + "\n")) {
            restoreSetupThread.frame.vmExistsDialog.setVisible(true);
            // The flag, cleared by setup at the start, marks this run as aborted.
            restoreSetupThread.frame.backupAborted = true;
        } else {


            // These point at the descriptors that setup extracted into the new VM's folder.
            // Example: /vmfs/volumes/ds2/ + newvm + / + web.vmx.
            String vmx = restoreSetupThread.frame.restoreTargetPath + restoreSetupThread.frame.restoreVmName + "/" + VmBackupFrame.vmxFile;
            String vmsd = restoreSetupThread.frame.restoreTargetPath + restoreSetupThread.frame.restoreVmName + "/" + VmBackupFrame.vmsdFile;
            // Keeps scsi or ide lines whose key mentions fileName. awk splits each line on double
            // quotes and prints the quoted value, and only values containing vmdk remain. Example:
            // scsi0:0.fileName = "web.vmdk" yields web.vmdk.
            String vmxDisksCommand = "grep -iE '(^scsi|^ide)' " + BackupManager.shellQuote(vmx) + " | grep -i fileName | awk -F \"\\\"\" '{print $2}'|grep vmdk";

            // Same quoted-value extraction for .vmsd lines mentioning both snapshot and vmdk.
            String snapshotDisksCommand = "grep snapshot " + BackupManager.shellQuote(vmsd) + " |grep vmdk|awk -F \"\\\"\" '{print $2}'";
            String[] snapshotDisks = BackupManager.runCommandLines(VmBackupFrame.esxHost, VmBackupFrame.esxLogin, VmBackupFrame.esxPassword, snapshotDisksCommand);

            String[] vmxDisks = BackupManager.runCommandLines(VmBackupFrame.esxHost, VmBackupFrame.esxLogin, VmBackupFrame.esxPassword, vmxDisksCommand);

            // One command slot per disk. Snapshot disks take slots 0 to n-1 and .vmx disks follow,
            // so the array length is the sum of both lists.
            VmBackupFrame.restoreCommands = new String[vmxDisks.length + snapshotDisks.length];

            restoreSetupThread.frame.snapshotDiskDirs = new String[vmxDisks.length + snapshotDisks.length];
            restoreSetupThread.frame.diskDirs = new String[vmxDisks.length + snapshotDisks.length];

            // No selection gives thin. A selection that matches none of the four buttons leaves
            // diskFormat at whatever the frame already held.
            String selectedDiskType = "thin";
            if (restoreSetupThread.frame.diskTypeGroup.getSelection() == null) {
                restoreSetupThread.frame.diskFormat = selectedDiskType;
            } else if (restoreSetupThread.frame.diskTypeGroup.getSelection().equals(restoreSetupThread.frame.zeroedThickButton.getModel())) {
                restoreSetupThread.frame.diskFormat = "zeroedthick";
            } else if (restoreSetupThread.frame.diskTypeGroup.getSelection().equals(restoreSetupThread.frame.thinButton.getModel())) {
                restoreSetupThread.frame.diskFormat = "thin";
            } else if (restoreSetupThread.frame.diskTypeGroup.getSelection().equals(restoreSetupThread.frame.eagerZeroedButton.getModel())) {
                restoreSetupThread.frame.diskFormat = "eagerzeroedthick";
            } else if (restoreSetupThread.frame.diskTypeGroup.getSelection().equals(restoreSetupThread.frame.sparse2gbButton.getModel())) {
                restoreSetupThread.frame.diskFormat = "2gbsparse";
            }

            int i;
            for (i = 0; i < snapshotDisks.length; i++) {
                if (snapshotDisks[i] == "Empty") {
                    // A plain cd fills the slot so the command indexes stay aligned, and nothing
                    // is copied for this entry.
                    VmBackupFrame.restoreCommands[i] = "cd";
                } else if (snapshotDisks[i] == null) {
                    VmBackupFrame.restoreCommands[i] = "cd";
                } else if (snapshotDisks[i].contains("/vmfs/volumes/")) {
                    // Absolute path example: /vmfs/volumes/ds1/web/web-000001.vmdk gives the file
                    // web-000001.vmdk at the last index and the old folder web at the one before
                    // it. Removing the file name leaves the prefix /vmfs/volumes/ds1/web/, stored
                    // already escaped as an awk regex.
                    String[] sourceSplit = snapshotDisks[i].split("/");
                    int fileIndex = sourceSplit.length - 1;
                    int dirIndex = sourceSplit.length - 2;
                    restoreSetupThread.frame.snapshotDiskDirs[i] = awkRegex(snapshotDisks[i].replace(sourceSplit[fileIndex], ""));
                    if (restoreSetupThread.frame.secondTargetChosen) {
                        VmBackupFrame.restoreCommands[i] = "vmkfstools -i " + BackupManager.shellQuote(restoreSetupThread.frame.backupVolumePath + restoreSetupThread.frame.backupFolder + "/" + restoreSetupThread.frame.restoreBackupName + "/" + sourceSplit[fileIndex]) + " -d " + restoreSetupThread.frame.diskFormat + " " + BackupManager.shellQuote(restoreSetupThread.frame.secondTargetPath + restoreSetupThread.frame.restoreVmName + "/" + sourceSplit[fileIndex]);
                        // Replaces the old absolute prefix with the second target folder, so the
                        // .vmsd points to where this disk is cloned. No folder rename runs in this
                        // branch.
                        String awkProgram = "{ sub(/" + restoreSetupThread.frame.snapshotDiskDirs[i] + "/,\"" + awkString(restoreSetupThread.frame.secondTargetPath + restoreSetupThread.frame.restoreVmName + "/") + "\"); print}";
                        // awk output cannot go straight back into the file it reads, so the file
                        // is first copied to .tmp, filtered back into the original, and the .tmp
                        // removed. The steps are joined with ";", so each runs even if an earlier
                        // one fails.
                        String rewriteCommand = "cp " + BackupManager.shellQuote(vmsd) + " " + BackupManager.shellQuote(vmsd + ".tmp") + "; cat " + BackupManager.shellQuote(vmsd + ".tmp") + " | awk " + BackupManager.shellQuote(awkProgram) + ">" + BackupManager.shellQuote(vmsd) + ";rm " + BackupManager.shellQuote(vmsd + ".tmp");
                        BackupManager.runCommand(VmBackupFrame.esxHost, VmBackupFrame.esxLogin, VmBackupFrame.esxPassword, rewriteCommand);
                    } else {
                        VmBackupFrame.restoreCommands[i] = "vmkfstools -i " + BackupManager.shellQuote(restoreSetupThread.frame.backupVolumePath + restoreSetupThread.frame.backupFolder + "/" + restoreSetupThread.frame.restoreBackupName + "/" + sourceSplit[fileIndex]) + " -d " + restoreSetupThread.frame.diskFormat + " " + BackupManager.shellQuote(restoreSetupThread.frame.restoreTargetPath + restoreSetupThread.frame.restoreVmName + "/" + sourceSplit[fileIndex]);
                        // Drops the directory prefix so the path becomes relative, then replaces
                        // the quoted old folder name with the quoted new VM name.
                        String awkProgram = "{ sub(/" + restoreSetupThread.frame.snapshotDiskDirs[i] + "/,\"\"); print}";
                        // A quoted value exactly equal to the old folder name, such as "web",
                        // becomes the quoted new name, such as "newvm".
                        String renameProgram = "{ sub(/\\\"" + awkRegex(sourceSplit[dirIndex]) + "\\\"/,\"\\\"" + awkString(restoreSetupThread.frame.restoreVmName) + "\\\"\"); print}";
                        String rewriteCommand = "cp " + BackupManager.shellQuote(vmsd) + " " + BackupManager.shellQuote(vmsd + ".tmp") + "; cat " + BackupManager.shellQuote(vmsd + ".tmp") + " | awk " + BackupManager.shellQuote(awkProgram) + " |awk " + BackupManager.shellQuote(renameProgram) + ">" + BackupManager.shellQuote(vmsd) + ";rm " + BackupManager.shellQuote(vmsd + ".tmp");
                        BackupManager.runCommand(VmBackupFrame.esxHost, VmBackupFrame.esxLogin, VmBackupFrame.esxPassword, rewriteCommand);
                    }
                } else {
                    // A relative disk name is used unchanged on both sides of the clone, and the
                    // descriptor is left as it is.
                    VmBackupFrame.restoreCommands[i] = "vmkfstools -i " + BackupManager.shellQuote(restoreSetupThread.frame.backupVolumePath + restoreSetupThread.frame.backupFolder + "/" + restoreSetupThread.frame.restoreBackupName + "/" + snapshotDisks[i]) + " -d " + restoreSetupThread.frame.diskFormat + " " + BackupManager.shellQuote(restoreSetupThread.frame.restoreTargetPath + restoreSetupThread.frame.restoreVmName + "/" + snapshotDisks[i]);
                }
                // After the loop this holds the last snapshot index. With two snapshot disks it is
                // 1, so the first .vmx disk lands in slot 2.
                restoreSetupThread.frame.lastSnapshotSlot = i;
            }

            for (i = 0; i < vmxDisks.length; i++) {
                // Worked example: lastSnapshotSlot 1 and i 0 give slot 2, and i 1 gives slot 3.
                int slot = restoreSetupThread.frame.lastSnapshotSlot + i + 1;
                VmBackupFrame.logPane.setText("In progress");
                if (vmxDisks[i] == "Empty" || vmxDisks[i] == null) {
                    VmBackupFrame.restoreCommands[slot] = "cd";
                } else if (vmxDisks[i].contains("/vmfs/volumes/")) {
                    String[] sourceSplit = vmxDisks[i].split("/");
                    int fileIndex = sourceSplit.length - 1;
                    int dirIndex = sourceSplit.length - 2;
                    restoreSetupThread.frame.diskDirs[i] = awkRegex(vmxDisks[i].replace(sourceSplit[fileIndex], ""));
                    // Built once for both branches below. In every rewrite of the .vmx it runs
                    // after the prefix substitution.
                    String renameProgram = "{ sub(/\\\"" + awkRegex(sourceSplit[dirIndex]) + "\\\"/,\"\\\"" + awkString(restoreSetupThread.frame.restoreVmName) + "\\\"\"); print}";
                    if (restoreSetupThread.frame.secondTargetChosen) {
                        VmBackupFrame.restoreCommands[slot] = "vmkfstools -i " + BackupManager.shellQuote(restoreSetupThread.frame.backupVolumePath + restoreSetupThread.frame.backupFolder + "/" + restoreSetupThread.frame.restoreBackupName + "/" + sourceSplit[fileIndex]) + " -d " + restoreSetupThread.frame.diskFormat + " " + BackupManager.shellQuote(restoreSetupThread.frame.secondTargetPath + restoreSetupThread.frame.restoreVmName + "/" + sourceSplit[fileIndex]);
                        // With the second target, fileName = "/vmfs/volumes/ds1/web/web.vmdk"
                        // becomes "/vmfs/volumes/ds3/newvm/web.vmdk". The rename program then
                        // changes lines whose whole quoted value is "web", for example
                        // displayName.
                        String awkProgram = "{ sub(/" + restoreSetupThread.frame.diskDirs[i] + "/,\"" + awkString(restoreSetupThread.frame.secondTargetPath + restoreSetupThread.frame.restoreVmName + "/") + "\"); print}";
                        String rewriteCommand = "cp " + BackupManager.shellQuote(vmx) + " " + BackupManager.shellQuote(vmx + ".tmp") + "; cat " + BackupManager.shellQuote(vmx + ".tmp") + " | awk " + BackupManager.shellQuote(awkProgram) + " |awk " + BackupManager.shellQuote(renameProgram) + ">" + BackupManager.shellQuote(vmx) + ";rm " + BackupManager.shellQuote(vmx + ".tmp");
                        BackupManager.runCommand(VmBackupFrame.esxHost, VmBackupFrame.esxLogin, VmBackupFrame.esxPassword, rewriteCommand);
                    } else {
                        VmBackupFrame.restoreCommands[slot] = "vmkfstools -i " + BackupManager.shellQuote(restoreSetupThread.frame.backupVolumePath + restoreSetupThread.frame.backupFolder + "/" + restoreSetupThread.frame.restoreBackupName + "/" + sourceSplit[fileIndex]) + " -d " + restoreSetupThread.frame.diskFormat + " " + BackupManager.shellQuote(restoreSetupThread.frame.restoreTargetPath + restoreSetupThread.frame.restoreVmName + "/" + sourceSplit[fileIndex]);
                        // Without a second target, the prefix is removed, so the same fileName
                        // becomes the relative "web.vmdk" in the new folder.
                        String awkProgram = "{ sub(/" + restoreSetupThread.frame.diskDirs[i] + "/,\"\"); print}";
                        String rewriteCommand = "cp " + BackupManager.shellQuote(vmx) + " " + BackupManager.shellQuote(vmx + ".tmp") + "; cat " + BackupManager.shellQuote(vmx + ".tmp") + " | awk " + BackupManager.shellQuote(awkProgram) + " |awk " + BackupManager.shellQuote(renameProgram) + ">" + BackupManager.shellQuote(vmx) + ";rm " + BackupManager.shellQuote(vmx + ".tmp");
                        BackupManager.runCommand(VmBackupFrame.esxHost, VmBackupFrame.esxLogin, VmBackupFrame.esxPassword, rewriteCommand);
                    }
                } else {
                    VmBackupFrame.restoreCommands[slot] = "vmkfstools -i " + BackupManager.shellQuote(restoreSetupThread.frame.backupVolumePath + restoreSetupThread.frame.backupFolder + "/" + restoreSetupThread.frame.restoreBackupName + "/" + vmxDisks[i]) + " -d " + restoreSetupThread.frame.diskFormat + " " + BackupManager.shellQuote(restoreSetupThread.frame.restoreTargetPath + restoreSetupThread.frame.restoreVmName + "/" + vmxDisks[i]);
                }
            }
            // The clones run only after every descriptor rewrite has been issued, all in one batch
            // in slot order.
            BackupManager.runCommands(VmBackupFrame.esxHost, VmBackupFrame.esxLogin, VmBackupFrame.esxPassword, VmBackupFrame.restoreCommands);

            VmBackupFrame.logPane.setText("Register the VM name_rest_vm");

            // The .vmx stays in the first target folder even when the disks went to the second
            // target, so registration always uses restoreTargetPath.
            String registervmx = "vim-cmd solo/registervm " + BackupManager.shellQuote(restoreSetupThread.frame.restoreTargetPath + restoreSetupThread.frame.restoreVmName + "/" + VmBackupFrame.vmxFile) + " " + BackupManager.shellQuote(restoreSetupThread.frame.restoreVmName);
            BackupManager.runCommand(VmBackupFrame.esxHost, VmBackupFrame.esxLogin, VmBackupFrame.esxPassword, registervmx);
            VmBackupFrame.logPane.setText("restaure successful");
        }
    }
}
