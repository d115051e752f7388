/**
 * Thread class for restore process.
 */
final class RestoreSetupThread extends Thread {

    final VmBackupFrame frame;

    RestoreSetupThread(VmBackupFrame frame) {
        this.frame = frame;
    }

    @Override
    public final void run() {
        try {

            // The log pane is static, so this text is visible in every frame until the progress
            // thread overwrites it.
            VmBackupFrame.logPane.setText("Wait");
            frame.unusedFieldFive = "rest";
            frame.lookAndFeelSet = false;
            frame.backupAborted = false;

            String backupDatastore = frame.restoreSourceCombo.getModel().getSelectedItem().toString();
            // A datastore name becomes a volume path; for example, ds1 gives /vmfs/volumes/ds1/.
            frame.planTarget = "/vmfs/volumes/" + backupDatastore + "/";
            frame.planStatus = "SpidsoftBack";
            frame.planSource = frame.restoreTargetCombo.getModel().getSelectedItem().toString();
            frame.unusedFieldThree = "/vmfs/volumes/" + frame.planSource + "/";
            frame.unusedFieldTwo = frame.restoreBackupCombo.getModel().getSelectedItem().toString();
            frame.planOwner = frame.restoreNameField.getText();
            // For backup b1 on ds1 this lists the members of
            // /vmfs/volumes/ds1/SpidsoftBack/b1/b1.tar. The path is single-quoted so spaces
            // survive the remote shell.
            String listFilesTar = " tar -tf " + BackupManager.shellQuote(frame.planTarget + frame.planStatus + "/" + frame.unusedFieldTwo + "/" + frame.unusedFieldTwo + ".tar");

            // Choosing the second datastore sets lookAndFeelSet. Later this adds a second mkdir
            // and sends the restored disks to the second target.
            if (frame.datastoreGroup.getSelection().equals(frame.datastoreTwoButton.getModel())) {
                frame.planBackup = frame.secondTargetCombo.getModel().getSelectedItem().toString();
                frame.unusedFieldFour = "/vmfs/volumes/" + frame.planBackup + "/";
                frame.lookAndFeelSet = true;
            }
            String[] listFileTar = BackupManager.runCommandLines(VmBackupFrame.esxHost, VmBackupFrame.esxLogin, VmBackupFrame.esxPassword, listFilesTar);


            // If several members match, the last .vmx and .vmsd listed win. If none match, the
            // static fields keep whatever values they held before.
            for (int i = 0; i < listFileTar.length; i++) {
                if (listFileTar[i].endsWith(".vmx")) {
                    VmBackupFrame.vmxFile = listFileTar[i];
                } else if (listFileTar[i].endsWith(".vmsd")) {
                    VmBackupFrame.vmsdFile = listFileTar[i];
                }
            }

            // Folders are created before extraction. In both branches the tar is unpacked only
            // into the first target's VM folder.
            if (frame.lookAndFeelSet) {
                VmBackupFrame.datastoreNames = new String[3];
                VmBackupFrame.datastoreNames[0] = "mkdir " + BackupManager.shellQuote(frame.unusedFieldThree + frame.planOwner);
                VmBackupFrame.datastoreNames[1] = "mkdir " + BackupManager.shellQuote(frame.unusedFieldFour + frame.planOwner);
                VmBackupFrame.datastoreNames[2] = "cd " + BackupManager.shellQuote(frame.unusedFieldThree + frame.planOwner) + ";tar -xvf " + BackupManager.shellQuote(frame.planTarget + frame.planStatus + "/" + frame.unusedFieldTwo + "/" + frame.unusedFieldTwo + ".tar");
                BackupManager.runCommands(VmBackupFrame.esxHost, VmBackupFrame.esxLogin, VmBackupFrame.esxPassword, VmBackupFrame.datastoreNames);
            } else {
                VmBackupFrame.datastoreNames = new String[2];
                VmBackupFrame.datastoreNames[0] = "mkdir " + BackupManager.shellQuote(frame.unusedFieldThree + frame.planOwner);
                VmBackupFrame.datastoreNames[1] = "cd " + BackupManager.shellQuote(frame.unusedFieldThree + frame.planOwner) + ";tar -xvf " + BackupManager.shellQuote(frame.planTarget + frame.planStatus + "/" + frame.unusedFieldTwo + "/" + frame.unusedFieldTwo + ".tar");
                BackupManager.runCommands(VmBackupFrame.esxHost, VmBackupFrame.esxLogin, VmBackupFrame.esxPassword, VmBackupFrame.datastoreNames);
            }

            // The progress thread starts only after the commands return, so it reads files that
            // have already been extracted.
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
