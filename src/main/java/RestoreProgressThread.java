/**
 * Thread class that copies the disks and registers the restored VM.
 */
final class RestoreProgressThread extends Thread {

    private RestoreSetupThread restoreSetupThread;

    RestoreProgressThread(RestoreSetupThread restoreSetupThread) {
        this.restoreSetupThread = restoreSetupThread;
    }

    /**
     * Escapes backslash and double quote for use inside an awk "..." string literal. Backslashes
     * are doubled first so the added escapes are not doubled again.
     */
    private static String awkString(String value) {
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * Escapes backslash and slash for use inside an awk /regex/. Other regex characters such as
     * dot are left as they are.
     */
    private static String awkRegex(String value) {
        return value.replace("\\", "\\\\").replace("/", "\\/");
    }

    @Override
    public final void run() {
        VmBackupFrame.logPane.setText("Start restaure " + restoreSetupThread.frame.unusedFieldTwo + "in" + restoreSetupThread.frame.planTarget + "to" + restoreSetupThread.frame.planSource + " " + restoreSetupThread.frame.planOwner);
        // Lists registered VMs, collapses runs of three or more blanks to three spaces, and keeps
        // only .vmx lines. It then takes column 2, the VM name, and filters for the requested name
        // case-insensitively as a whole word.
        String listAllVmInEsxHost = "vim-cmd vmsvc/getallvms | sed 's/[[:blank:]]\\{3,\\}/   /g' | fgrep \"[\" | fgrep \"vmx-\" | fgrep \".vmx\" | fgrep \"/\" | awk -F'   ' '{print \"\"$2\"\"}' |  sed 's/\\]/\\]\\\";\\\"/g'|grep -wi " + BackupManager.shellQuote(restoreSetupThread.frame.planOwner);
        String listAllVmInEsxHostTemp = BackupManager.runCommand(VmBackupFrame.esxHost, VmBackupFrame.esxLogin, VmBackupFrame.esxPassword, listAllVmInEsxHost);

        // One name a line: the VM exists when any line is its name, in any letter case.
        String listAllVmInEsxHostTemp2 = "\n" + listAllVmInEsxHostTemp.toLowerCase() + "\n";

        String vmListOfESxHost = listAllVmInEsxHostTemp2;
        String vmToRestore = restoreSetupThread.frame.planOwner;
        // When it matches, a dialog is shown and nothing is copied or registered.
        if (vmListOfESxHost.contains("\n" + vmToRestore.toLowerCase() + "\n")) {
            restoreSetupThread.frame.vmExistsDialog.setVisible(true);
            restoreSetupThread.frame.backupAborted = true;
        } else {


            // Both files are read from the folder extracted on the first target.
            String vmx = restoreSetupThread.frame.unusedFieldThree + restoreSetupThread.frame.planOwner + "/" + VmBackupFrame.vmxFile;
            String vmsd = restoreSetupThread.frame.unusedFieldThree + restoreSetupThread.frame.planOwner + "/" + VmBackupFrame.vmsdFile;
            // Collects the disk fileName values on scsi and ide lines of the .vmx, which is the
            // text between the first pair of double quotes.
            String onlyVmdkUsesInVmx = "grep -iE '(^scsi|^ide)' " + BackupManager.shellQuote(vmx) + " | grep -i fileName | awk -F \"\\\"\" '{print $2}'|grep vmdk";
            String onlyVmdkUsesInVmxTemp = onlyVmdkUsesInVmx;

            String findsnapshotsdisk = "grep snapshot " + BackupManager.shellQuote(vmsd) + " |grep vmdk|awk -F \"\\\"\" '{print $2}'";
            String[] findsnapshotsdisksplit = BackupManager.runCommandLines(VmBackupFrame.esxHost, VmBackupFrame.esxLogin, VmBackupFrame.esxPassword, findsnapshotsdisk);

            String[] onlyVmdkUsesInVmxArray = BackupManager.runCommandLines(VmBackupFrame.esxHost, VmBackupFrame.esxLogin, VmBackupFrame.esxPassword, onlyVmdkUsesInVmxTemp);

            // Holds one command per snapshot disk, followed by one command per active disk.
            VmBackupFrame.datastoreList = new String[onlyVmdkUsesInVmxArray.length + findsnapshotsdisksplit.length];

            restoreSetupThread.frame.unusedArrayOne = new String[onlyVmdkUsesInVmxArray.length + findsnapshotsdisksplit.length];
            restoreSetupThread.frame.unusedArrayTwo = new String[onlyVmdkUsesInVmxArray.length + findsnapshotsdisksplit.length];

            // With no disk type selected, thin is used. The value is passed unquoted to vmkfstools
            // -d.
            String selectedDiskType = "thin";
            if (restoreSetupThread.frame.diskTypeGroup.getSelection() == null) {
                restoreSetupThread.frame.unusedFieldOne = selectedDiskType;
            } else if (restoreSetupThread.frame.diskTypeGroup.getSelection().equals(restoreSetupThread.frame.zeroedThickButton.getModel())) {
                restoreSetupThread.frame.unusedFieldOne = "zeroedthick";
            } else if (restoreSetupThread.frame.diskTypeGroup.getSelection().equals(restoreSetupThread.frame.thinButton.getModel())) {
                restoreSetupThread.frame.unusedFieldOne = "thin";
            } else if (restoreSetupThread.frame.diskTypeGroup.getSelection().equals(restoreSetupThread.frame.eagerZeroedButton.getModel())) {
                restoreSetupThread.frame.unusedFieldOne = "eagerzeroedthick";
            } else if (restoreSetupThread.frame.diskTypeGroup.getSelection().equals(restoreSetupThread.frame.sparse2gbButton.getModel())) {
                restoreSetupThread.frame.unusedFieldOne = "2gbsparse";
            }

            int tempInt2;
            // Snapshot disk commands fill slots 0 to n-1.
            for (tempInt2 = 0; tempInt2 < findsnapshotsdisksplit.length; tempInt2++) {
                if (findsnapshotsdisksplit[tempInt2] == "Empty") {
                    VmBackupFrame.datastoreList[tempInt2] = "cd";
                } else if (findsnapshotsdisksplit[tempInt2] == null) {
                    VmBackupFrame.datastoreList[tempInt2] = "cd";
                } else if (findsnapshotsdisksplit[tempInt2].contains("/vmfs/volumes/")) {
                    // For an absolute path only the file name is copied. The directory part is
                    // escaped so it can serve as an awk regex.
                    String[] sourceSplit = findsnapshotsdisksplit[tempInt2].split("/");
                    int getVmdkNumberRestoreRest = sourceSplit.length - 1;
                    int getDir = sourceSplit.length - 2;
                    // For example, /vmfs/volumes/ds1/vm1/vm1-000001.vmdk gives the file
                    // vm1-000001.vmdk, the directory vm1 and the prefix /vmfs/volumes/ds1/vm1/.
                    String getDirectory = awkRegex(findsnapshotsdisksplit[tempInt2].replace(sourceSplit[getVmdkNumberRestoreRest], ""));
                    restoreSetupThread.frame.unusedArrayOne[tempInt2] = awkRegex(findsnapshotsdisksplit[tempInt2].replace(sourceSplit[getVmdkNumberRestoreRest], ""));
                    if (restoreSetupThread.frame.lookAndFeelSet) {
                        VmBackupFrame.datastoreList[tempInt2] = "vmkfstools -i " + BackupManager.shellQuote(restoreSetupThread.frame.planTarget + restoreSetupThread.frame.planStatus + "/" + restoreSetupThread.frame.unusedFieldTwo + "/" + sourceSplit[getVmdkNumberRestoreRest]) + " -d " + restoreSetupThread.frame.unusedFieldOne + " " + BackupManager.shellQuote(restoreSetupThread.frame.unusedFieldFour + restoreSetupThread.frame.planOwner + "/" + sourceSplit[getVmdkNumberRestoreRest]);
                        // Rewrites the old directory in the .vmsd to the new VM folder on the
                        // second datastore. The file is copied to .tmp first because awk cannot
                        // read and write the same file.
                        String awkProgram = "{ sub(/" + restoreSetupThread.frame.unusedArrayOne[tempInt2] + "/,\"" + awkString(restoreSetupThread.frame.unusedFieldFour + restoreSetupThread.frame.planOwner + "/") + "\"); print}";
                        String onlyVmdkUsesInVmx1 = "cp " + BackupManager.shellQuote(vmsd) + " " + BackupManager.shellQuote(vmsd + ".tmp") + "; cat " + BackupManager.shellQuote(vmsd + ".tmp") + " | awk " + BackupManager.shellQuote(awkProgram) + ">" + BackupManager.shellQuote(vmsd) + ";rm " + BackupManager.shellQuote(vmsd + ".tmp");
                        BackupManager.runCommand(VmBackupFrame.esxHost, VmBackupFrame.esxLogin, VmBackupFrame.esxPassword, onlyVmdkUsesInVmx1);
                    } else {
                        VmBackupFrame.datastoreList[tempInt2] = "vmkfstools -i " + BackupManager.shellQuote(restoreSetupThread.frame.planTarget + restoreSetupThread.frame.planStatus + "/" + restoreSetupThread.frame.unusedFieldTwo + "/" + sourceSplit[getVmdkNumberRestoreRest]) + " -d " + restoreSetupThread.frame.unusedFieldOne + " " + BackupManager.shellQuote(restoreSetupThread.frame.unusedFieldThree + restoreSetupThread.frame.planOwner + "/" + sourceSplit[getVmdkNumberRestoreRest]);
                        // Drops the directory prefix so the path becomes relative, then replaces
                        // the quoted old folder name with the quoted new VM name.
                        String awkProgram = "{ sub(/" + restoreSetupThread.frame.unusedArrayOne[tempInt2] + "/,\"\"); print}";
                        String renameProgram = "{ sub(/\\\"" + awkRegex(sourceSplit[getDir]) + "\\\"/,\"\\\"" + awkString(restoreSetupThread.frame.planOwner) + "\\\"\"); print}";
                        String onlyVmdkUsesInVmx1 = "cp " + BackupManager.shellQuote(vmsd) + " " + BackupManager.shellQuote(vmsd + ".tmp") + "; cat " + BackupManager.shellQuote(vmsd + ".tmp") + " | awk " + BackupManager.shellQuote(awkProgram) + " |awk " + BackupManager.shellQuote(renameProgram) + ">" + BackupManager.shellQuote(vmsd) + ";rm " + BackupManager.shellQuote(vmsd + ".tmp");
                        BackupManager.runCommand(VmBackupFrame.esxHost, VmBackupFrame.esxLogin, VmBackupFrame.esxPassword, onlyVmdkUsesInVmx1);
                    }
                } else {
                    // A relative disk name is copied as it is, from the backup folder into the new
                    // VM folder.
                    VmBackupFrame.datastoreList[tempInt2] = "vmkfstools -i " + BackupManager.shellQuote(restoreSetupThread.frame.planTarget + restoreSetupThread.frame.planStatus + "/" + restoreSetupThread.frame.unusedFieldTwo + "/" + findsnapshotsdisksplit[tempInt2]) + " -d " + restoreSetupThread.frame.unusedFieldOne + " " + BackupManager.shellQuote(restoreSetupThread.frame.unusedFieldThree + restoreSetupThread.frame.planOwner + "/" + findsnapshotsdisksplit[tempInt2]);
                }
                // Records the last snapshot slot so that the active disks follow it. With no
                // snapshot disks the counter keeps its earlier value.
                restoreSetupThread.frame.unusedCounter = tempInt2;
            }

            for (tempInt2 = 0; tempInt2 < onlyVmdkUsesInVmxArray.length; tempInt2++) {
                // For example, two snapshot disks leave the counter at 1, so active disk 0 goes
                // into slot 2.
                int cntSnapshot = restoreSetupThread.frame.unusedCounter + tempInt2 + 1;
                VmBackupFrame.logPane.setText("In progress");
                if (onlyVmdkUsesInVmxArray[tempInt2] == "Empty" || onlyVmdkUsesInVmxArray[tempInt2] == null) {
                    VmBackupFrame.datastoreList[cntSnapshot] = "cd";
                } else if (onlyVmdkUsesInVmxArray[tempInt2].contains("/vmfs/volumes/")) {
                    String[] sourceSplit = onlyVmdkUsesInVmxArray[tempInt2].split("/");
                    int getVmdkNumberRestoreRest = sourceSplit.length - 1;
                    int getDir = sourceSplit.length - 2;
                    restoreSetupThread.frame.unusedArrayTwo[tempInt2] = awkRegex(onlyVmdkUsesInVmxArray[tempInt2].replace(sourceSplit[getVmdkNumberRestoreRest], ""));
                    // Replaces the quoted old folder name in the .vmx with the quoted new VM name.
                    String renameProgram = "{ sub(/\\\"" + awkRegex(sourceSplit[getDir]) + "\\\"/,\"\\\"" + awkString(restoreSetupThread.frame.planOwner) + "\\\"\"); print}";
                    if (restoreSetupThread.frame.lookAndFeelSet) {
                        VmBackupFrame.datastoreList[cntSnapshot] = "vmkfstools -i " + BackupManager.shellQuote(restoreSetupThread.frame.planTarget + restoreSetupThread.frame.planStatus + "/" + restoreSetupThread.frame.unusedFieldTwo + "/" + sourceSplit[getVmdkNumberRestoreRest]) + " -d " + restoreSetupThread.frame.unusedFieldOne + " " + BackupManager.shellQuote(restoreSetupThread.frame.unusedFieldFour + restoreSetupThread.frame.planOwner + "/" + sourceSplit[getVmdkNumberRestoreRest]);
                        String awkProgram = "{ sub(/" + restoreSetupThread.frame.unusedArrayTwo[tempInt2] + "/,\"" + awkString(restoreSetupThread.frame.unusedFieldFour + restoreSetupThread.frame.planOwner + "/") + "\"); print}";
                        // The prefix rewrite runs first, then the rename, through .tmp for the
                        // same reason as the .vmsd rewrite.
                        String onlyVmdkUsesInVmx1 = "cp " + BackupManager.shellQuote(vmx) + " " + BackupManager.shellQuote(vmx + ".tmp") + "; cat " + BackupManager.shellQuote(vmx + ".tmp") + " | awk " + BackupManager.shellQuote(awkProgram) + " |awk " + BackupManager.shellQuote(renameProgram) + ">" + BackupManager.shellQuote(vmx) + ";rm " + BackupManager.shellQuote(vmx + ".tmp");
                        BackupManager.runCommand(VmBackupFrame.esxHost, VmBackupFrame.esxLogin, VmBackupFrame.esxPassword, onlyVmdkUsesInVmx1);
                    } else {
                        VmBackupFrame.datastoreList[cntSnapshot] = "vmkfstools -i " + BackupManager.shellQuote(restoreSetupThread.frame.planTarget + restoreSetupThread.frame.planStatus + "/" + restoreSetupThread.frame.unusedFieldTwo + "/" + sourceSplit[getVmdkNumberRestoreRest]) + " -d " + restoreSetupThread.frame.unusedFieldOne + " " + BackupManager.shellQuote(restoreSetupThread.frame.unusedFieldThree + restoreSetupThread.frame.planOwner + "/" + sourceSplit[getVmdkNumberRestoreRest]);
                        String awkProgram = "{ sub(/" + restoreSetupThread.frame.unusedArrayTwo[tempInt2] + "/,\"\"); print}";
                        String onlyVmdkUsesInVmx1 = "cp " + BackupManager.shellQuote(vmx) + " " + BackupManager.shellQuote(vmx + ".tmp") + "; cat " + BackupManager.shellQuote(vmx + ".tmp") + " | awk " + BackupManager.shellQuote(awkProgram) + " |awk " + BackupManager.shellQuote(renameProgram) + ">" + BackupManager.shellQuote(vmx) + ";rm " + BackupManager.shellQuote(vmx + ".tmp");
                        BackupManager.runCommand(VmBackupFrame.esxHost, VmBackupFrame.esxLogin, VmBackupFrame.esxPassword, onlyVmdkUsesInVmx1);
                    }
                } else {
                    VmBackupFrame.datastoreList[cntSnapshot] = "vmkfstools -i " + BackupManager.shellQuote(restoreSetupThread.frame.planTarget + restoreSetupThread.frame.planStatus + "/" + restoreSetupThread.frame.unusedFieldTwo + "/" + onlyVmdkUsesInVmxArray[tempInt2]) + " -d " + restoreSetupThread.frame.unusedFieldOne + " " + BackupManager.shellQuote(restoreSetupThread.frame.unusedFieldThree + restoreSetupThread.frame.planOwner + "/" + onlyVmdkUsesInVmxArray[tempInt2]);
                }
            }
            // All disk copies run in one batch, after every .vmx and .vmsd rewrite has finished.
            BackupManager.runCommands(VmBackupFrame.esxHost, VmBackupFrame.esxLogin, VmBackupFrame.esxPassword, VmBackupFrame.datastoreList);

            VmBackupFrame.logPane.setText("Register the VM name_rest_vm");

            // Registers the .vmx from the first target's folder under the requested VM name.
            String registervmx = "vim-cmd solo/registervm " + BackupManager.shellQuote(restoreSetupThread.frame.unusedFieldThree + restoreSetupThread.frame.planOwner + "/" + VmBackupFrame.vmxFile) + " " + BackupManager.shellQuote(restoreSetupThread.frame.planOwner);
            BackupManager.runCommand(VmBackupFrame.esxHost, VmBackupFrame.esxLogin, VmBackupFrame.esxPassword, registervmx);
            VmBackupFrame.logPane.setText("restaure successful");
        }
    }
}
