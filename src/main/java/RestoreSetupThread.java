/**
 * Thread class for restore process.
 */
final class RestoreSetupThread extends Thread {

    /**
     * Package-visible so the RestoreProgressThread started at the end can read everything stored
     * on the frame here.
     */
    final VmBackupFrame frame;

    RestoreSetupThread(VmBackupFrame frame) {
        this.frame = frame;
    }

    @Override
    public final void run() {
        try {

            VmBackupFrame.logPane.setText("Wait");
            frame.unusedFieldFive = "rest";
            frame.secondTargetChosen = false;
            // Both flags are reset on every run, so a value left from an earlier restore never
            // carries over.
            frame.backupAborted = false;

            String backupDatastore = frame.restoreSourceCombo.getModel().getSelectedItem().toString();
            // Example: datastore ds1 gives /vmfs/volumes/ds1/. If a combo has no selection,
            // toString throws, and the catch below shows the message in the log pane.
            frame.backupVolumePath = "/vmfs/volumes/" + backupDatastore + "/";
            frame.backupFolder = "SpidsoftBack";
            frame.restoreTarget = frame.restoreTargetCombo.getModel().getSelectedItem().toString();
            frame.restoreTargetPath = "/vmfs/volumes/" + frame.restoreTarget + "/";
            frame.restoreBackupName = frame.restoreBackupCombo.getModel().getSelectedItem().toString();
            frame.restoreVmName = frame.restoreNameField.getText();
            // Lists the entries of the backup archive, which sits at
            // /vmfs/volumes/<datastore>/<backupFolder>/<backup>/<backup>.tar.
            String listFilesTar = " tar -tf " + BackupManager.shellQuote(frame.backupVolumePath + frame.backupFolder + "/" + frame.restoreBackupName + "/" + frame.restoreBackupName + ".tar");

            // Choosing the second datastore sets secondTargetChosen. Later this adds a second mkdir
            // and sends the restored disks to the second target.
            if (frame.datastoreGroup.getSelection().equals(frame.datastoreTwoButton.getModel())) {
                frame.secondTarget = frame.secondTargetCombo.getModel().getSelectedItem().toString();
                frame.secondTargetPath = "/vmfs/volumes/" + frame.secondTarget + "/";
                frame.secondTargetChosen = true;
            }
            String[] listFileTar = BackupManager.runCommandLines(VmBackupFrame.esxHost, VmBackupFrame.esxLogin, VmBackupFrame.esxPassword, listFilesTar);


            // If several entries end in .vmx or .vmsd, the last one wins. If none does, the static
            // field keeps its value from an earlier run.
            for (int i = 0; i < listFileTar.length; i++) {
                if (listFileTar[i].endsWith(".vmx")) {
                    VmBackupFrame.vmxFile = listFileTar[i];
                } else if (listFileTar[i].endsWith(".vmsd")) {
                    VmBackupFrame.vmsdFile = listFileTar[i];
                }
            }

            // Each mkdir must come before the cd and tar that follow. The archive is always
            // extracted into the first target folder; the second folder only receives cloned disks
            // later.
            if (frame.secondTargetChosen) {
                VmBackupFrame.restoreSetupCommands = new String[3];
                VmBackupFrame.restoreSetupCommands[0] = "mkdir " + BackupManager.shellQuote(frame.restoreTargetPath + frame.restoreVmName);
                VmBackupFrame.restoreSetupCommands[1] = "mkdir " + BackupManager.shellQuote(frame.secondTargetPath + frame.restoreVmName);
                VmBackupFrame.restoreSetupCommands[2] = "cd " + BackupManager.shellQuote(frame.restoreTargetPath + frame.restoreVmName) + ";tar -xvf " + BackupManager.shellQuote(frame.backupVolumePath + frame.backupFolder + "/" + frame.restoreBackupName + "/" + frame.restoreBackupName + ".tar");
                BackupManager.runCommands(VmBackupFrame.esxHost, VmBackupFrame.esxLogin, VmBackupFrame.esxPassword, VmBackupFrame.restoreSetupCommands);
            } else {
                VmBackupFrame.restoreSetupCommands = new String[2];
                VmBackupFrame.restoreSetupCommands[0] = "mkdir " + BackupManager.shellQuote(frame.restoreTargetPath + frame.restoreVmName);
                VmBackupFrame.restoreSetupCommands[1] = "cd " + BackupManager.shellQuote(frame.restoreTargetPath + frame.restoreVmName) + ";tar -xvf " + BackupManager.shellQuote(frame.backupVolumePath + frame.backupFolder + "/" + frame.restoreBackupName + "/" + frame.restoreBackupName + ".tar");
                BackupManager.runCommands(VmBackupFrame.esxHost, VmBackupFrame.esxLogin, VmBackupFrame.esxPassword, VmBackupFrame.restoreSetupCommands);
            }

            // Started only after runCommands returns, so the progress thread reads the .vmx and
            // .vmsd names and folders set above.
            RestoreProgressThread progressThread = new RestoreProgressThread(this);
            progressThread.start();
        } catch (Exception ex) {

            // The JSch exception class name is stripped so only the message reaches the log pane; an
            // exception without a message shows its class name.
            String error = (ex.getMessage() != null ? ex.getMessage() : ex.toString()).replaceAll("com.jcraft.jsch.JSchException", "").replaceAll("JSchException", "");
            VmBackupFrame.logPane.setText(error);
        }
    }
}
