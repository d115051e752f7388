/*
 * Builds the main Swing window of a virtual-machine backup tool, with every dialog it opens, and
 * drives remote work on a host reached with a hostname, login and password. start2 prepares
 * conf.xml, loads the saved credentials into static fields, picks the Nimbus look and feel and
 * queues ShowMainWindowRunnable on the event thread. The constructor then builds all components,
 * starts a single BackupScheduler and compares the local version with a remote one. Datastore,
 * backup and VM lists come from shell commands run through BackupManager.runCommandLines, and are
 * fetched again when credentials are saved or a dialog opens. Scheduled plans, SMTP settings and
 * their counters live in the XML config handled by XmlConfig, while the report reads backup.xml
 * through BackupManager2.
 */
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.net.URI;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DropMode;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableModel;

/**
 * Handlers share state through fields, not through parameters: initComponents and other handlers
 * write the combos, arrays and flags that each action later reads. Most dialogs are modal, so each
 * setVisible(true) on them blocks the calling handler until a button hides the dialog again.
 * Several fields are static, such as the credentials, logPane and some dialogs, and can be reached
 * from other classes without a frame reference.
 */
public class VmBackupFrame extends JFrame {

    /**
     * Creates new form VmBackupFrame
     */
    public VmBackupFrame() {

        // initComponents must run before the version check, because it creates updateDialog. It
        // also runs the first remote listings with the static credentials that start2 has already
        // loaded. currentVersion is compared with the remote value as plain text, so any
        // difference, newer or older, shows the update dialog.
        currentVersion = "2.2.3.1";
        // configFile is static, so this assignment also sets the path that every handler in every
        // frame writes to.
        configFile = "conf.xml";

        // This instance is used only for the remote version query that runs after the components
        // exist.
        XmlConfig myXmlConfig = new XmlConfig();

        initComponents();

        // start the backup scheduler once per program, from the first main window
        if (scheduler == null) {
            scheduler = new BackupScheduler();
            // Each scheduled run logs in with esxHost, esxLogin and esxPassword as saved when it
            // starts, so credentials saved later through the dialog reach it.
            scheduler.startBackupScheduler(esxHost, esxLogin, esxPassword);
        }

        // Update
        try {
            // The XPath //version reads the text of the version element from the document fetched
            // over HTTP.
            remoteVersion = myXmlConfig.queryXmlString("http://acme.example/versions/version.xml", "//version");
            // Line breaks are stripped so that the fetched text can equal currentVersion exactly.
            // For example, "3.0\n" becomes "3.0".
            remoteVersion = remoteVersion.replace("\n", "");
        } catch (Exception ex) {
            // On any failure, such as no network or a missing element, the remote version is taken
            // to equal the local one, so no update dialog appears.
            remoteVersion = currentVersion;
        }

        if (!remoteVersion.equals(currentVersion)) {
            // updateDialog is modal, so the constructor does not return until its Ok button hides
            // the dialog.
            updateDialog.setVisible(true);
        }
    }

    /**
     * Startup entry. initComponents reads the static credentials that this method sets, so they
     * must be loaded before a frame is built. The window itself is created later on the event
     * thread.
     */
    public static void start2() {

        verboseFlag = false;
        statusWindow = new StartupFrame();
        // The status window is shown first, ahead of the file work and the look-and-feel change,
        // which can take a moment.
        statusWindow.setVisible(true);
        
        XmlConfig xml = new XmlConfig();
        
        // When the file is missing, the first branch writes defaults. The saved credentials are
        // read only when the file already existed, so on a first run the static credential fields
        // keep the values they already hold.
        configExists = FileChecker.fileExists("conf.xml");
        if (!configExists) {
            try {
                configFile = "conf.xml";
                File file = new File(".");
                file.getAbsolutePath();

                XmlConfig myXmlConfig = new XmlConfig();
                // A new file gets the three connection values and two counters, Nbackup and
                // Nbsmtp, each set to "0". Later code parses Nbackup as an int and tests the text
                // of Nbsmtp, so both elements must exist before any plan or SMTP settings are
                // saved.
                myXmlConfig.createFile(configFile);
                myXmlConfig.addElement(configFile, "hostname", "127.0.0.1");
                myXmlConfig.addElement(configFile, "login", "John");
                myXmlConfig.addElement(configFile, "password", "pass");
                myXmlConfig.addElement(configFile, "Nbackup", "0");
                myXmlConfig.addElement(configFile, "Nbsmtp", "0");
            } catch (Exception ex) {
            }

        } else {
            try {
                // The three values go into the static fields that every remote listing and the
                // scheduler start use. If reading fails, the empty catch leaves them as they were.
                esxHost = xml.queryFileString("conf.xml", "//hostname");
                esxLogin = xml.queryFileString("conf.xml", "//login");
                esxPassword = xml.queryFileString("conf.xml", "//password");
            } catch (Exception ex) {
            }
        }
        
        try {
            // Nimbus is chosen only if the JVM lists it among the installed look-and-feels;
            // otherwise the current one stays. It is set before any frame component is created, so
            // the new window uses it.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            // Each of the four ways loading or applying the look and feel can fail is logged at
            // SEVERE, and startup then continues.
            java.util.logging.Logger.getLogger(VmBackupFrame.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(VmBackupFrame.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(VmBackupFrame.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(VmBackupFrame.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }

        // Swing components must be created on the event dispatch thread. The runnable is queued
        // there only after the config and credential work above has finished on the calling
        // thread.
        EventQueue.invokeLater(new ShowMainWindowRunnable());
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // Creates every component of the frame and its dialogs, fills the lists from the remote
        // host and the XML config, connects each listener to a handler method, and lays out each
        // container with GroupLayout. In the layout calls, -1 is GroupLayout.DEFAULT_SIZE, -2 is
        // GroupLayout.PREFERRED_SIZE and 32767 is Short.MAX_VALUE. So a size triple of -1, 126,
        // 32767 means default minimum, 126 pixels preferred and unlimited growth.
        restoreDialog = new JDialog();
        restoreButton = new JButton();
        restoreBackupCombo = new JComboBox<>();
        restoreNameField = new JTextField();
        restoreTargetCombo = new JComboBox<>();
        targetLabel = new JLabel();
        restoreSourceCombo = new JComboBox<>();
        sourceLabel = new JLabel();
        backupLabel = new JLabel();
        nameLabel = new JLabel();
        zeroedThickButton = new JRadioButton();
        thinButton = new JRadioButton();
        eagerZeroedButton = new JRadioButton();
        sparse2gbButton = new JRadioButton();
        datastoreOneButton = new JRadioButton();
        datastoreTwoButton = new JRadioButton();
        secondTargetLabel = new JLabel();
        secondTargetCombo = new JComboBox<>();
        esxConfigDialog = new JDialog();
        esxHostField = new JTextField();
        esxHostLabel = new JLabel();
        esxLoginField = new JTextField();
        esxLoginLabel = new JLabel();
        esxPasswordField = new JPasswordField();
        esxPasswordLabel = new JLabel();
        saveEsxButton = new JButton();
        sshTextLabel = new JLabel();
        sshErrorDialog = new JDialog();
        sshMessageLabel = new JLabel();
        sshOkButton = new JButton();
        confirmDialog = new JDialog();
        confirmTextLabel = new JLabel();
        yesButton = new JButton();
        noButton = new JButton();
        backupExistsLabel = new JLabel();
        vmExistsDialog = new JDialog();
        vmExistsLabel = new JLabel();
        okButton = new JButton();
        planDialog = new JDialog();
        backupNameField = new JTextField();
        scheduleVmListCombo = new JComboBox<>();
        scheduleTargetCombo = new JComboBox<>();
        frequencyCombo = new JComboBox<>();
        weekdayCombo = new JComboBox<>();
        backupNumberCombo = new JComboBox<>();
        hourCombo = new JComboBox<>();
        dateCombo = new JComboBox<>();
        monthCombo = new JComboBox<>();
        ampmCombo = new JComboBox<>();
        saveScheduleButton = new JButton();
        minuteCombo = new JComboBox<>();
        backupNameLabel = new JLabel();
        virtualMachineLabel = new JLabel();
        scheduleTargetLabel = new JLabel();
        frequencyLabel = new JLabel();
        hourDayLabel = new JLabel();
        dateLabel = new JLabel();
        backupNumberLabel = new JLabel();
        deleteSnapshotScheduleCheck = new JCheckBox();
        editPlanDialog = new JDialog();
        scheduleBackupCombo = new JComboBox<>();
        deleteConfigButton = new JButton();
        scheduleVmLabel = new JLabel();
        scheduleTargetLabelTwo = new JLabel();
        frequencyLabelTwo = new JLabel();
        hourLabel = new JLabel();
        dateLabelTwo = new JLabel();
        backupNumberLabelTwo = new JLabel();
        vmField = new JTextField();
        targetField = new JTextField();
        frequencyField = new JTextField();
        hourField = new JTextField();
        minuteField = new JTextField();
        ampmField = new JTextField();
        dayField = new JTextField();
        monthField = new JTextField();
        backupNumberField = new JTextField();
        backupNameExistsDialog = new JDialog();
        backupNameExistsLabel = new JLabel();
        backupNameOkButton = new JButton();
        diskTypeGroup = new ButtonGroup();
        reportDialog = new JDialog();
        reportScrollPane = new JScrollPane();
        reportTable = new JTable();
        closeReportButton = new JButton();
        progressDialog = new JDialog();
        progressLabel = new JLabel();
        progressBar = new JProgressBar();
        deleteBackupDialog = new JDialog();
        deleteBackupButton = new JButton();
        deleteBackupCombo = new JComboBox<>();
        deleteBackupLabel = new JLabel();
        deleteSourceLabel = new JLabel();
        deleteSourceCombo = new JComboBox<>();
        updateDialog = new JDialog();
        updateTextLabel = new JLabel();
        updateOkButton = new JButton();
        downloadLabel = new JLabel();
        websiteLabel = new JLabel();
        datastoreGroup = new ButtonGroup();
        confirmDeleteDialog = new JDialog();
        deleteTextLabel = new JLabel();
        noDeleteButton = new JButton();
        yesDeleteButton = new JButton();
        emailConfigDialog = new JDialog();
        smtpHostField = new JTextField();
        smtpHostLabel = new JLabel();
        smtpLoginField = new JTextField();
        smtpLoginLabel = new JLabel();
        smtpPasswordField = new JPasswordField();
        smtpPasswordLabel = new JLabel();
        smtpPortLabel = new JLabel();
        smtpPortField = new JTextField();
        smtpFromLabel = new JLabel();
        fromField = new JTextField();
        smtpToLabel = new JLabel();
        smtpToField = new JTextField();
        smtpSubjectLabel = new JLabel();
        smtpSubjectField = new JTextField();
        testEmailButton = new JButton();
        saveSmtpButton = new JButton();
        smtpRadio = new JRadioButton();
        tslRadio = new JRadioButton();
        sslRadio = new JRadioButton();
        smtpSecurityGroup = new ButtonGroup();
        emailVerifyDialog = new JDialog();
        emailVerifyLabel = new JLabel();
        verifyOkButton = new JButton();
        saveConfigLabel = new JLabel();
        mainSplitPane = new JSplitPane();
        leftScrollPane = new JScrollPane();
        backupPanel = new JPanel();
        backupVmListCombo = new JComboBox<>();
        backupButton = new JButton();
        backupTargetCombo = new JComboBox<>();
        vmLabel = new JLabel();
        targetLabelTwo = new JLabel();
        deleteSnapshotCheck = new JCheckBox();
        logScrollPane = new JScrollPane();
        logPane = new JTextPane();
        menuBar = new JMenuBar();
        fileMenu = new JMenu();
        restoreItem = new JMenuItem();
        deleteBackupItem = new JMenuItem();
        exitItem = new JMenuItem();
        configureMenu = new JMenu();
        configureItem = new JMenuItem();
        emailNotificationItem = new JMenuItem();
        planMenu = new JMenu();
        addPlanItem = new JMenuItem();
        deleteItem = new JMenuItem();
        reportMenu = new JMenu();
        reportItem = new JMenuItem();
        helpMenu = new JMenu();
        aboutItem = new JMenuItem();

        // Every dialog loads the same icon through getResource. A missing image yields a null URL,
        // and the ImageIcon constructor then fails, so the resource must be on the classpath.
        restoreDialog.setIconImage(new ImageIcon(getClass().getResource("/images/Spidsoft-icone.png")).getImage());
        restoreDialog.setMinimumSize(new Dimension(540, 450));
        // Modal: a caller of setVisible(true) on the restore dialog waits until the restore button
        // or the window close hides it.
        restoreDialog.setModal(true);
        restoreDialog.setPreferredSize(new Dimension(540, 450));

        restoreButton.setText("restaure");
        // The restore button hands the work to a separate thread; see
        // restoreButtonActionPerformed.
        restoreButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                restoreButtonActionPerformed(evt);
            }
        });

        try {
            // The command lists the symbolic-link entries of /vmfs/volumes and prints their ninth
            // ls column, the link name, giving one datastore name per line. runCommandLines
            // returns those lines as an array.
            datastoreListCurrent = BackupManager.runCommandLines(esxHost, esxLogin, esxPassword, "ls -l /vmfs/volumes|grep lrwx|awk -F' ' '{print \"\"$9\"\"}'");
            // Only the first datastore's backup folder is listed at first. For example, a first
            // datastore named ds1 gives ls /vmfs/volumes/ds1/ followed by the backup folder.
            // Picking another source later lists that datastore through
            // restoreSourceComboActionPerformed.
            String command = new StringBuilder("ls /vmfs/volumes/").append(datastoreListCurrent[0]).append("/SpidsoftBack/").toString();
            backupList = BackupManager.runCommandLines(esxHost, esxLogin, esxPassword, command);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // A DefaultComboBoxModel built from an array shows the entries in order and starts with
        // the first one selected when the array is not empty.
        restoreBackupCombo.setModel(new DefaultComboBoxModel<>(backupList));
        // Each action event on the backup combo proposes a restore name from the chosen backup.
        restoreBackupCombo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                restoreBackupComboActionPerformed(evt);
            }
        });

        // Placeholder until a backup is picked. restoreItemActionPerformed puts it back each time
        // the dialog is opened.
        restoreNameField.setText("Not defined");

        try {
            // The target list runs the same datastore listing again as its own command.
            targetList = BackupManager.runCommandLines(esxHost, esxLogin, esxPassword, "ls -l /vmfs/volumes|grep lrwx|awk -F' ' '{print \"\"$9\"\"}'");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        restoreTargetCombo.setModel(new DefaultComboBoxModel<>(targetList));

        targetLabel.setText("Target");

        try {
            sourceList = BackupManager.runCommandLines(esxHost, esxLogin, esxPassword, "ls -l /vmfs/volumes|grep lrwx|awk -F' ' '{print \"\"$9\"\"}'");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        restoreSourceCombo.setModel(new DefaultComboBoxModel<>(sourceList));
        // A new source choice lists the backups stored on that datastore and replaces the backup
        // combo's model.
        restoreSourceCombo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                restoreSourceComboActionPerformed(evt);
            }
        });

        sourceLabel.setText("Source");

        backupLabel.setText("Backup");

        nameLabel.setText("Name");

        // The four disk-format radios share diskTypeGroup, so selecting one clears the others;
        // Thin starts selected.
        diskTypeGroup.add(zeroedThickButton);
        zeroedThickButton.setText("Zeroedthick");

        diskTypeGroup.add(thinButton);
        thinButton.setSelected(true);
        thinButton.setText("Thin");

        diskTypeGroup.add(eagerZeroedButton);
        eagerZeroedButton.setText("Eagerzeroedthick");

        diskTypeGroup.add(sparse2gbButton);
        sparse2gbButton.setText("2gbsparse");

        // datastoreGroup chooses between restoring to one datastore and restoring to two. Each
        // radio's handler shows or hides the second-target row to match.
        datastoreGroup.add(datastoreOneButton);
        datastoreOneButton.setSelected(true);
        datastoreOneButton.setText("In1 Datastore");
        // These action listeners fire on user clicks. A programmatic setSelected does not reach
        // them, which is why restoreItemActionPerformed hides the row itself.
        datastoreOneButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                datastoreOneButtonActionPerformed(evt);
            }
        });

        datastoreGroup.add(datastoreTwoButton);
        datastoreTwoButton.setText("In 2 Datastores (If original VM have 2 or more datastores)");
        datastoreTwoButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                datastoreTwoButtonActionPerformed(evt);
            }
        });

        secondTargetLabel.setText("2nd Target");

        try {
            targetList = BackupManager.runCommandLines(esxHost, esxLogin, esxPassword, "ls -l /vmfs/volumes|grep lrwx|awk -F' ' '{print \"\"$9\"\"}'");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The second-target combo lists the same datastores and matters only when the
        // two-datastore radio is chosen.
        secondTargetCombo.setModel(new DefaultComboBoxModel<>(targetList));

        // Rows from top to bottom: source, target, backup and name, the disk-format radios, the
        // datastore radios, the optional second target, and the restore button, separated by a
        // stretchable gap of at least 135 pixels.
        GroupLayout restoreLayout = new GroupLayout(restoreDialog.getContentPane());
        restoreDialog.getContentPane().setLayout(restoreLayout);
        restoreLayout.setHorizontalGroup(restoreLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(restoreLayout.createSequentialGroup().addGap(22, 22, 22)
                .addGroup(restoreLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING,
                restoreLayout.createSequentialGroup()
                .addGroup(restoreLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addComponent(sourceLabel, -1, 126, 32767).addComponent(targetLabel, -1, -1, 32767))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -1, 32767)
                .addGroup(restoreLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addComponent(restoreNameField, -1, 335, 32767).addComponent(restoreBackupCombo, 0, -1, 32767)
                .addComponent(restoreTargetCombo, 0, -1, 32767)
                .addComponent(restoreSourceCombo, 0, -1, 32767)).addGap(12, 12, 12))
                .addGroup(restoreLayout.createSequentialGroup().addGap(11, 11, 11)
                .addGroup(restoreLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(restoreLayout.createSequentialGroup().addComponent(zeroedThickButton, -2, 99, -2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(thinButton, -2, 65, -2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(eagerZeroedButton, -2, 145, -2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(sparse2gbButton, -1, -1, 32767))
                .addGroup(restoreLayout.createSequentialGroup().addComponent(datastoreOneButton, -2, 109, -2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(datastoreTwoButton, -1, -1, 32767))))
                .addGroup(restoreLayout.createSequentialGroup().addComponent(secondTargetLabel, -1, 117, 32767).addGap(48, 48, 48)
                .addComponent(secondTargetCombo, -2, 332, -2).addGap(15, 15, 15))
                .addGroup(restoreLayout.createSequentialGroup()
                .addGroup(restoreLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(backupLabel, -2, 126, -2)
                .addComponent(nameLabel, -2, 126, -2)).addGap(0, 0, 32767))).addContainerGap())
                .addGroup(GroupLayout.Alignment.TRAILING,
                restoreLayout.createSequentialGroup().addContainerGap(-1, 32767).addComponent(restoreButton).addGap(203, 203, 203)));
        restoreLayout.setVerticalGroup(restoreLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING,
                restoreLayout.createSequentialGroup().addContainerGap()
                .addGroup(restoreLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(sourceLabel)
                .addComponent(restoreSourceCombo, -2, -1, -2)).addGap(18, 18, 18)
                .addGroup(restoreLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(restoreTargetCombo, -2, -1, -2)
                .addComponent(targetLabel)).addGap(18, 18, 18)
                .addGroup(restoreLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(restoreBackupCombo, -2, -1, -2)
                .addComponent(backupLabel)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(restoreLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(nameLabel)
                .addComponent(restoreNameField, -2, -1, -2)).addGap(12, 12, 12)
                .addGroup(restoreLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(eagerZeroedButton)
                .addComponent(sparse2gbButton).addComponent(thinButton).addComponent(zeroedThickButton)).addGap(8, 8, 8)
                .addGroup(restoreLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(datastoreOneButton)
                .addComponent(datastoreTwoButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(restoreLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(secondTargetLabel)
                .addComponent(secondTargetCombo, -2, -1, -2)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 135, 32767)
                .addComponent(restoreButton).addContainerGap()));

        // Declares the frame as the accessible parent of the restore dialog for assistive
        // technologies.
        restoreDialog.getAccessibleContext().setAccessibleParent(this);

        // The credentials dialog is fully built here, before the VM listing further on may show it
        // after a failed connection.
        esxConfigDialog.setIconImage(new ImageIcon(getClass().getResource("/images/Spidsoft-icone.png")).getImage());
        esxConfigDialog.setMinimumSize(new Dimension(400, 400));
        esxConfigDialog.setModal(true);

        esxHostLabel.setText("Hostname");

        esxLoginField.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
            }
        });

        esxLoginLabel.setText("Login");

        esxPasswordLabel.setText("Password");

        // Save writes the credentials to the file and reloads every remote list; see
        // saveEsxButtonActionPerformed.
        saveEsxButton.setText("Save");
        saveEsxButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                saveEsxButtonActionPerformed(evt);
            }
        });

        // Horizontal alignment 0 is SwingConstants.CENTER, as for the other labels that pass 0.
        sshTextLabel.setHorizontalAlignment(0);
        sshTextLabel.setText("VERIFY IF SSH HAS BEEN ACTIVATED ON ESX !");

        // Labels sit in a column 69 pixels from the left, the fields beside them, and Save is
        // centred under the SSH reminder.
        GroupLayout esxConfigLayout = new GroupLayout(esxConfigDialog.getContentPane());
        esxConfigDialog.getContentPane().setLayout(esxConfigLayout);
        esxConfigLayout.setHorizontalGroup(esxConfigLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(sshTextLabel, GroupLayout.Alignment.TRAILING, -1, -1, 32767)
                .addGroup(esxConfigLayout.createSequentialGroup()
                .addGroup(esxConfigLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(esxConfigLayout.createSequentialGroup().addGap(69, 69, 69)
                .addGroup(esxConfigLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addComponent(esxHostLabel, -1, 99, 32767).addComponent(esxLoginLabel, -1, -1, 32767)
                .addComponent(esxPasswordLabel, -1, -1, 32767))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(esxConfigLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addComponent(esxLoginField, -1, 124, 32767).addComponent(esxPasswordField).addComponent(esxHostField)))
                .addGroup(esxConfigLayout.createSequentialGroup().addGap(159, 159, 159).addComponent(saveEsxButton, -2, 74, -2)))
                .addContainerGap(104, 32767)));
        esxConfigLayout.setVerticalGroup(esxConfigLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(esxConfigLayout.createSequentialGroup().addGap(29, 29, 29)
                .addGroup(esxConfigLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(esxHostField, -2, -1, -2)
                .addComponent(esxHostLabel)).addGap(18, 18, 18)
                .addGroup(esxConfigLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(esxLoginField, -2, -1, -2)
                .addComponent(esxLoginLabel)).addGap(18, 18, 18)
                .addGroup(esxConfigLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(esxPasswordField, -2, -1, -2)
                .addComponent(esxPasswordLabel)).addGap(42, 42, 42).addComponent(sshTextLabel).addGap(18, 18, 18)
                .addComponent(saveEsxButton, -2, 32, -2)
                .addContainerGap(34, 32767)));

        sshErrorDialog.setIconImage(new ImageIcon(getClass().getResource("/images/Spidsoft-icone.png")).getImage());
        // Modal error dialog whose message label starts empty. Its Ok button ends the whole
        // process.
        sshErrorDialog.setModal(true);

        sshMessageLabel.setHorizontalAlignment(0);
        sshMessageLabel.setText(null);

        sshOkButton.setText("Ok");
        sshOkButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                sshOkButtonActionPerformed(evt);
            }
        });

        GroupLayout sshErrorLayout = new GroupLayout(sshErrorDialog.getContentPane());
        sshErrorDialog.getContentPane().setLayout(sshErrorLayout);
        sshErrorLayout.setHorizontalGroup(sshErrorLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(sshMessageLabel, GroupLayout.Alignment.TRAILING, -1, -1, 32767)
                .addGroup(sshErrorLayout.createSequentialGroup().addGap(157, 157, 157).addComponent(sshOkButton)
                .addContainerGap(157, 32767)));
        sshErrorLayout.setVerticalGroup(sshErrorLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(sshErrorLayout.createSequentialGroup().addGap(21, 21, 21).addComponent(sshMessageLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 77, 32767).addComponent(sshOkButton)
                .addGap(38, 38, 38)));

        confirmDialog.setIconImage(new ImageIcon(getClass().getResource("/images/Spidsoft-icone.png")).getImage());
        confirmDialog.setMinimumSize(new Dimension(300, 300));
        // Public static and modal: a caller that shows it waits until Yes or No hides it, and then
        // reads backupConfirmed or backupAborted to learn the answer.
        confirmDialog.setModal(true);

        confirmTextLabel.setHorizontalAlignment(0);
        confirmTextLabel.setText("Do you want to delete it ?");

        yesButton.setText("Yes");
        yesButton.setMaximumSize(new Dimension(45, 23));
        yesButton.setMinimumSize(new Dimension(45, 23));
        yesButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                yesButtonActionPerformed(evt);
            }
        });

        noButton.setText("No");
        noButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                noButtonActionPerformed(evt);
            }
        });

        backupExistsLabel.setHorizontalAlignment(0);
        backupExistsLabel.setText("This backup already exist");

        GroupLayout confirmLayout = new GroupLayout(confirmDialog.getContentPane());
        confirmDialog.getContentPane().setLayout(confirmLayout);
        confirmLayout.setHorizontalGroup(confirmLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING,
                confirmLayout.createSequentialGroup()
                .addGroup(confirmLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addComponent(backupExistsLabel, -1, -1, 32767)
                .addGroup(confirmLayout.createSequentialGroup().addContainerGap(118, 32767).addComponent(yesButton, -2, -1, -2)
                .addGap(55, 55, 55).addComponent(noButton).addGap(123, 123, 123))
                .addComponent(confirmTextLabel, -1, -1, 32767))
                .addContainerGap()));
        confirmLayout.setVerticalGroup(confirmLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(confirmLayout.createSequentialGroup().addContainerGap(60, 32767).addComponent(backupExistsLabel)
                .addGap(59, 59, 59).addComponent(confirmTextLabel).addGap(49, 49, 49)
                .addGroup(confirmLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(yesButton, -2, -1, -2)
                .addComponent(noButton)).addGap(81, 81, 81)));

        vmExistsDialog.setIconImage(new ImageIcon(getClass().getResource("/images/Spidsoft-icone.png")).getImage());
        vmExistsDialog.setMinimumSize(new Dimension(300, 300));
        // Its Ok button logs that the restore was aborted before hiding the dialog.
        vmExistsDialog.setModal(true);

        vmExistsLabel.setText("This Virutal machine already exist");

        okButton.setText("Ok");
        okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        GroupLayout vmExistsLayout = new GroupLayout(vmExistsDialog.getContentPane());
        vmExistsDialog.getContentPane().setLayout(vmExistsLayout);
        vmExistsLayout.setHorizontalGroup(vmExistsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(vmExistsLayout.createSequentialGroup().addGap(91, 91, 91).addComponent(okButton)
                .addContainerGap(264, 32767))
                .addGroup(vmExistsLayout.createSequentialGroup().addGap(33, 33, 33).addComponent(vmExistsLabel, -1, -1, 32767)
                .addContainerGap()));
        vmExistsLayout.setVerticalGroup(vmExistsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(vmExistsLayout.createSequentialGroup().addGap(56, 56, 56).addComponent(vmExistsLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 95, 32767).addComponent(okButton)
                .addGap(112, 112, 112)));

        // Collects one scheduled plan. The componentShown listener matches the visible date
        // controls to the chosen frequency each time the dialog appears.
        planDialog.setTitle("Planification");
        planDialog.setIconImage(new ImageIcon(getClass().getResource("/images/Spidsoft-icone.png")).getImage());
        planDialog.setMinimumSize(new Dimension(400, 400));
        planDialog.setModal(true);
        planDialog.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent evt) {
                planDialogComponentShown(evt);
            }
        });

        backupNameField.setText("Backup Name");

        try {
            // vim-cmd vmsvc/getallvms prints one row per VM. The pipeline collapses each run of
            // three or more blanks into exactly three spaces, keeps rows containing a bracket,
            // vmx-, .vmx and a slash, prints the second three-space field and then rewrites each
            // closing bracket. Collapsing first is what lets awk split on a three-space separator.
            vmList = BackupManager.runCommandLines(esxHost, esxLogin, esxPassword,
                    "vim-cmd vmsvc/getallvms | sed 's/[[:blank:]]\\{3,\\}/   /g' | fgrep \"[\" | fgrep \"vmx-\" | fgrep \".vmx\" | fgrep \"/\" | awk -F'   ' '{print \"\"$2\"\"}' |  sed 's/\\]/\\]\\\";\\\"/g'");
            // A first element of "Empty" marks a failed listing, with the error text in the second
            // element. The JSch exception class names are removed from that text before it goes to
            // the log pane. The modal credentials dialog then holds construction until it is
            // closed.
            if (vmList[0] == "Empty") {
                String errorText = vmList[1].replaceAll("com.jcraft.jsch.JSchException", "").replaceAll("JSchException", "");
                logPane.setText(errorText);
                esxConfigDialog.setVisible(true);
            } else {
                // Any other first element counts as a working connection.
                logPane.setText("Connected.");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The same VM array feeds the plan combo. The main backup combo gets its own listing later
        // in this method.
        scheduleVmListCombo.setModel(new DefaultComboBoxModel<>(vmList));
        scheduleVmListCombo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
            }
        });

        try {
            datastoreNames = BackupManager.runCommandLines(esxHost, esxLogin, esxPassword, "ls -l /vmfs/volumes|grep lrwx|awk -F' ' '{print \"\"$9\"\"}'");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Plan targets are the datastore names from this listing, stored in the plan's Datastore
        // child.
        scheduleTargetCombo.setModel(new DefaultComboBoxModel<>(datastoreNames));

        // These four strings are the ones compared in the frequency handlers and written as the
        // Frequency child of a saved plan.
        frequencyCombo.setModel(new DefaultComboBoxModel<>(new String[]{"Daily", "Weekly", "Monthly", "Yearly"}));
        frequencyCombo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                frequencyComboActionPerformed(evt);
            }
        });

        // A weekly plan stores the chosen weekday name as its Day child.
        weekdayCombo.setModel(new DefaultComboBoxModel<>(new String[]{"Monday", "Tuesday", "Wednesday", "Thursday", "Friday",
                "Saturday", "Sunday"}));

        // The number of backups offered ranges from 1 to 4 and is stored as text in the Number
        // child.
        backupNumberCombo.setModel(new DefaultComboBoxModel<>(new String[]{"1", "2", "3", "4"}));

        // Hours run from 00 to 12 and pair with the AM/PM combo instead of a 24-hour value. For
        // example, 02 with PM is saved as Hour 02 and Ampm PM.
        hourCombo.setModel(new DefaultComboBoxModel<>(new String[]{"00", "01", "02", "03", "04", "05", "06", "07", "08", "09",
                "10", "11", "12"}));

        // The day of the month is stored as Day for Monthly and Yearly plans.
        dateCombo.setModel(new DefaultComboBoxModel<>(new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11",
                "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28",
                "29", "30", "31"}));

        // A month is stored only for Yearly plans, as the Month child.
        monthCombo.setModel(new DefaultComboBoxModel<>(new String[]{"January", "February", "March", "April", "May", "June",
                "July", "August", "September", "October", "November", "December"}));

        // Stored as the Ampm child next to Hour and Min.
        ampmCombo.setModel(new DefaultComboBoxModel<>(new String[]{"AM", "PM"}));

        saveScheduleButton.setText("Save");
        saveScheduleButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                saveScheduleButtonActionPerformed(evt);
            }
        });

        // Minutes in five-minute steps, stored as the Min child.
        minuteCombo.setModel(new DefaultComboBoxModel<>(new String[]{"00", "05", "10", "15", "20", "25", "30", "35", "40", "45",
                "50", "55", " ", " "}));

        backupNameLabel.setText("Backup name");

        virtualMachineLabel.setText("Virtual machine");

        scheduleTargetLabel.setText("Target");

        frequencyLabel.setText("Frequency");

        hourDayLabel.setText("Hour/Day");

        dateLabel.setText("Date");

        backupNumberLabel.setText("Number of backup");

        // Stored in the plan as the text true or false. addPlanItemActionPerformed clears it after
        // each use of the dialog.
        deleteSnapshotScheduleCheck.setText("Delete snapshot");
        deleteSnapshotScheduleCheck.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
            }
        });

        GroupLayout planLayout = new GroupLayout(planDialog.getContentPane());
        planDialog.getContentPane().setLayout(planLayout);
        // Two label-and-control columns for name, VM, target and frequency. Below them, the hour
        // row holds hour, minute, AM/PM and weekday, and the date row holds day and month,
        // followed by the count, the checkbox and Save.
        planLayout.setHorizontalGroup(planLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(planLayout.createSequentialGroup().addContainerGap()
                .addGroup(planLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addGroup(planLayout.createSequentialGroup()
                .addGroup(planLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(backupNameLabel, -1, -1, 32767)
                .addComponent(virtualMachineLabel, -1, -1, 32767)
                .addComponent(scheduleTargetLabel, GroupLayout.Alignment.TRAILING, -1, -1, 32767)
                .addComponent(frequencyLabel, -1, -1, 32767)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(planLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                .addComponent(frequencyCombo, 0, -1, 32767)
                .addComponent(scheduleVmListCombo, GroupLayout.Alignment.LEADING, 0, -1, 32767)
                .addComponent(backupNameField, GroupLayout.Alignment.LEADING, -1, 223, 32767)
                .addComponent(scheduleTargetCombo, GroupLayout.Alignment.LEADING, 0, -1, 32767)))
                .addGroup(planLayout.createSequentialGroup()
                .addGroup(planLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(hourDayLabel, -1, -1, 32767)
                .addComponent(dateLabel, -1, -1, 32767)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(planLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addGroup(planLayout.createSequentialGroup().addComponent(dateCombo, -2, -1, -2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -1, 32767).addComponent(monthCombo, -2, 108, -2))
                .addGroup(planLayout.createSequentialGroup().addComponent(hourCombo, -2, -1, -2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(minuteCombo, -2, -1, -2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(ampmCombo, -2, -1, -2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(weekdayCombo, -2, 89, -2)))))
                .addGap(84, 84, 84))
                .addGroup(planLayout.createSequentialGroup()
                .addGroup(planLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(planLayout.createSequentialGroup().addContainerGap().addComponent(backupNumberLabel, -2, 135, -2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(backupNumberCombo, -2, 78, -2))
                .addGroup(planLayout.createSequentialGroup().addGap(157, 157, 157).addComponent(saveScheduleButton))
                .addGroup(planLayout.createSequentialGroup().addGap(118, 118, 118)
                .addComponent(deleteSnapshotScheduleCheck, -2, 255, -2)))
                .addContainerGap(30, 32767)));
        planLayout.setVerticalGroup(planLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING,
                planLayout.createSequentialGroup().addContainerGap()
                .addGroup(planLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(backupNameField, -2, -1, -2)
                .addComponent(backupNameLabel)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(planLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(scheduleVmListCombo, -2, -1, -2)
                .addComponent(virtualMachineLabel)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(planLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(scheduleTargetCombo, -2, -1, -2)
                .addComponent(scheduleTargetLabel)).addGap(18, 18, 18)
                .addGroup(planLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(frequencyCombo, -2, -1, -2)
                .addComponent(frequencyLabel)).addGap(18, 18, 18)
                .addGroup(planLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(hourCombo, -2, -1, -2)
                .addComponent(minuteCombo, -2, -1, -2).addComponent(ampmCombo, -2, -1, -2)
                .addComponent(weekdayCombo, -2, -1, -2).addComponent(hourDayLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(planLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(monthCombo, -2, -1, -2)
                .addComponent(dateCombo, -2, -1, -2).addComponent(dateLabel)).addGap(18, 18, 18)
                .addGroup(planLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(backupNumberCombo, -2, -1, -2)
                .addComponent(backupNumberLabel)).addGap(18, 18, 18).addComponent(deleteSnapshotScheduleCheck)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 16, 32767).addComponent(saveScheduleButton)
                .addContainerGap()));

        editPlanDialog.setIconImage(new ImageIcon(getClass().getResource("/images/Spidsoft-icone.png")).getImage());
        // Unlike most dialogs here it is not set modal, so showing it returns to the caller at
        // once.
        editPlanDialog.setMinimumSize(new Dimension(500, 400));

        try {
            XmlConfig myXmlConfig = new XmlConfig();
            String confName = "conf.xml";
            // Nbackup gives how many plans exist, and the i-th Backupname element gives each name,
            // so the counter must match the number of Backupname elements. For example, Nbackup 2
            // reads Backupname entries 0 and 1.
            int backupCount = Integer.parseInt(myXmlConfig.readLastTagValue(confName, "Nbackup"));
            if (backupCount != 0) {
                backupNames = new String[backupCount];
                for (int i = 0; i < backupCount; i++) {
                    backupNames[i] = myXmlConfig.readTagValueAt(confName, "Backupname", i);
                }
            } else {
                // A count of 0 leaves a one-slot array whose single null entry fills the combo.
                backupNames = new String[1];
            }
        } catch (Exception ex) {
        }
        scheduleBackupCombo.setModel(new DefaultComboBoxModel<>(backupNames));
        // Choosing a plan fills the read-only fields with that plan's saved values.
        scheduleBackupCombo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                scheduleBackupComboActionPerformed(evt);
            }
        });

        deleteConfigButton.setText("delete");
        // Delete removes the chosen plan from the config file and lowers the counter.
        deleteConfigButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                deleteConfigButtonActionPerformed(evt);
            }
        });

        scheduleVmLabel.setText("Vm");

        scheduleTargetLabelTwo.setText("Target");

        frequencyLabelTwo.setText("Frequency");

        hourLabel.setText("Hour");

        dateLabelTwo.setText("Date");

        backupNumberLabelTwo.setText("Number of backup");

        // The edit-plan fields only display a saved plan, so none of them can be edited; delete is
        // the only action the dialog offers.
        vmField.setEditable(false);

        targetField.setEditable(false);

        frequencyField.setEditable(false);

        hourField.setEditable(false);

        minuteField.setEditable(false);

        ampmField.setEditable(false);

        dayField.setEditable(false);

        monthField.setEditable(false);

        backupNumberField.setEditable(false);

        GroupLayout editPlanLayout = new GroupLayout(editPlanDialog.getContentPane());
        editPlanDialog.getContentPane().setLayout(editPlanLayout);
        // The labels form one column 20 pixels from the left, the read-only fields sit beside
        // them, and the plan combo runs across the top, 77 pixels from the right edge.
        editPlanLayout.setHorizontalGroup(editPlanLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(editPlanLayout.createSequentialGroup().addGap(20, 20, 20)
                .addGroup(editPlanLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addComponent(scheduleTargetLabelTwo, -1, -1, 32767).addComponent(scheduleVmLabel, -1, -1, 32767)
                .addComponent(frequencyLabelTwo, -1, -1, 32767).addComponent(hourLabel, -1, -1, 32767)
                .addComponent(dateLabelTwo, -1, -1, 32767).addComponent(backupNumberLabelTwo, -2, 140, -2))
                .addGroup(editPlanLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(editPlanLayout.createSequentialGroup().addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(editPlanLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(frequencyField)
                .addComponent(targetField)
                .addGroup(editPlanLayout.createSequentialGroup().addComponent(hourField, -2, 26, -2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(minuteField, -2, 28, -2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(ampmField, -2, 50, -2)
                .addGap(0, 0, 32767))
                .addGroup(GroupLayout.Alignment.TRAILING,
                editPlanLayout.createSequentialGroup().addComponent(dayField, -1, 81, 32767)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(monthField, -2, 145, -2))
                .addComponent(vmField)))
                .addGroup(editPlanLayout.createSequentialGroup().addGap(54, 54, 54)
                .addGroup(editPlanLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(deleteConfigButton)
                .addComponent(backupNumberField, -2, 45, -2)))).addContainerGap(100, 32767))
                .addGroup(GroupLayout.Alignment.TRAILING,
                editPlanLayout.createSequentialGroup().addContainerGap(-1, 32767).addComponent(scheduleBackupCombo, -2, 247, -2)
                .addGap(77, 77, 77)));
        editPlanLayout.setVerticalGroup(editPlanLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(editPlanLayout.createSequentialGroup().addGap(24, 24, 24).addComponent(scheduleBackupCombo, -2, -1, -2)
                .addGap(18, 18, 18)
                .addGroup(editPlanLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(scheduleVmLabel)
                .addComponent(vmField, -2, -1, -2)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(editPlanLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(scheduleTargetLabelTwo)
                .addComponent(targetField, -2, -1, -2)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(editPlanLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(frequencyLabelTwo)
                .addComponent(frequencyField, -2, -1, -2)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(editPlanLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(hourLabel)
                .addComponent(hourField, -2, -1, -2).addComponent(minuteField, -2, -1, -2).addComponent(ampmField, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(editPlanLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(dateLabelTwo)
                .addComponent(dayField, -2, -1, -2).addComponent(monthField, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(editPlanLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(backupNumberLabelTwo)
                .addComponent(backupNumberField, -2, -1, -2)).addGap(30, 30, 30).addComponent(deleteConfigButton)
                .addContainerGap(51, 32767)));

        backupNameExistsDialog.setIconImage(new ImageIcon(getClass().getResource("/images/Spidsoft-icone.png")).getImage());
        backupNameExistsDialog.setMinimumSize(new Dimension(300, 300));
        // Shown by saveScheduleButtonActionPerformed when the typed plan name already exists.
        backupNameExistsDialog.setModal(true);

        backupNameExistsLabel.setText("This backup name already exist");

        backupNameOkButton.setText("Ok");
        backupNameOkButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                backupNameOkButtonActionPerformed(evt);
            }
        });

        GroupLayout backupNameExistsLayout = new GroupLayout(backupNameExistsDialog.getContentPane());
        backupNameExistsDialog.getContentPane().setLayout(backupNameExistsLayout);
        backupNameExistsLayout.setHorizontalGroup(backupNameExistsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(backupNameExistsLayout.createSequentialGroup().addGap(91, 91, 91).addComponent(backupNameOkButton)
                .addContainerGap(-1, 32767))
                .addGroup(backupNameExistsLayout.createSequentialGroup().addGap(33, 33, 33)
                .addComponent(backupNameExistsLabel, -1, 357, 32767)
                .addContainerGap()));
        backupNameExistsLayout.setVerticalGroup(backupNameExistsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(backupNameExistsLayout.createSequentialGroup().addGap(56, 56, 56).addComponent(backupNameExistsLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 95, 32767).addComponent(backupNameOkButton)
                .addGap(112, 112, 112)));

        reportDialog.setTitle("Backup report");
        reportDialog.setIconImage(new ImageIcon(getClass().getResource("/images/Spidsoft-icone.png")).getImage());
        // Wide minimum size, because the report has fifteen columns.
        reportDialog.setMinimumSize(new Dimension(1000, 400));
        reportDialog.setModal(true);

        reportScrollPane.setBackground(Color.white);
        reportScrollPane.setFocusable(false);

        // The table model is built from reportRows and reportColumns as they are at this point.
        // reportItemActionPerformed replaces it with fresh data each time the report opens.
        reportTable.setModel(new DefaultTableModel(reportRows, reportColumns));
        // A click on a row may open the delete confirmation for an aborted backup.
        reportTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                reportTableMouseClicked(evt);
            }
        });
        reportScrollPane.setViewportView(reportTable);

        closeReportButton.setText("Close");
        closeReportButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                closeReportButtonActionPerformed(evt);
            }
        });

        GroupLayout reportLayout = new GroupLayout(reportDialog.getContentPane());
        reportDialog.getContentPane().setLayout(reportLayout);
        reportLayout.setHorizontalGroup(reportLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(reportScrollPane, GroupLayout.Alignment.TRAILING, -1, 680, 32767)
                .addGroup(reportLayout.createSequentialGroup().addGap(294, 294, 294).addComponent(closeReportButton)
                .addContainerGap(-1, 32767)));
        reportLayout.setVerticalGroup(reportLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING,
                reportLayout.createSequentialGroup().addComponent(reportScrollPane, -2, 259, -2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(closeReportButton)
                .addContainerGap(-1, 32767)));

        // Modal progress dialog with a label and a progress bar, laid out like the other small
        // dialogs.
        progressDialog.setIconImage(new ImageIcon(getClass().getResource("/images/Spidsoft-icone.png")).getImage());
        progressDialog.setMinimumSize(new Dimension(300, 300));
        progressDialog.setModal(true);

        progressLabel.setText("Retauration in progress");

        GroupLayout progressLayout = new GroupLayout(progressDialog.getContentPane());
        progressDialog.getContentPane().setLayout(progressLayout);
        progressLayout.setHorizontalGroup(progressLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(progressLayout.createSequentialGroup().addGap(60, 60, 60).addComponent(progressBar, -2, -1, -2)
                .addContainerGap(194, 32767))
                .addGroup(GroupLayout.Alignment.TRAILING,
                progressLayout.createSequentialGroup().addContainerGap(-1, 32767).addComponent(progressLabel, -2, 271, -2)
                .addContainerGap(-1, 32767)));
        progressLayout.setVerticalGroup(progressLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(progressLayout.createSequentialGroup().addGap(71, 71, 71).addComponent(progressLabel)
                .addGap(52, 52, 52)
                .addComponent(progressBar, -2, -1, -2).addContainerGap(149, 32767)));

        deleteBackupDialog.setTitle("Delete Backup");
        deleteBackupDialog.setIconImage(new ImageIcon(getClass().getResource("/images/Spidsoft-icone.png")).getImage());
        deleteBackupDialog.setMinimumSize(new Dimension(440, 300));
        // Modal, so deleteBackupItemActionPerformed waits until Delete or the window close hides
        // it.
        deleteBackupDialog.setModal(true);

        deleteBackupButton.setText("Delete");
        deleteBackupButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                deleteBackupButtonActionPerformed(evt);
            }
        });

        try {
            // As in the restore dialog, the first backup list comes from the first datastore only.
            datastoreListCurrent = BackupManager.runCommandLines(esxHost, esxLogin, esxPassword, "ls -l /vmfs/volumes|grep lrwx|awk -F' ' '{print \"\"$9\"\"}'");
            String command = new StringBuilder("ls /vmfs/volumes/").append(datastoreListCurrent[0]).append("/SpidsoftBack/").toString();
            backupList = BackupManager.runCommandLines(esxHost, esxLogin, esxPassword, command);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        deleteBackupCombo.setModel(new DefaultComboBoxModel<>(backupList));
        deleteBackupCombo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
            }
        });

        deleteBackupLabel.setText("Backup");

        deleteSourceLabel.setText("Source");

        try {
            sourceList = BackupManager.runCommandLines(esxHost, esxLogin, esxPassword, "ls -l /vmfs/volumes|grep lrwx|awk -F' ' '{print \"\"$9\"\"}'");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        deleteSourceCombo.setModel(new DefaultComboBoxModel<>(sourceList));
        // A new source choice lists that datastore's backups for the delete combo.
        deleteSourceCombo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                deleteSourceComboActionPerformed(evt);
            }
        });

        GroupLayout deleteBackupLayout = new GroupLayout(deleteBackupDialog.getContentPane());
        deleteBackupDialog.getContentPane().setLayout(deleteBackupLayout);
        deleteBackupLayout.setHorizontalGroup(deleteBackupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(deleteBackupLayout.createSequentialGroup().addGap(184, 184, 184).addComponent(deleteBackupButton)
                .addContainerGap(193, 32767))
                .addGroup(deleteBackupLayout.createSequentialGroup().addGap(22, 22, 22)
                .addGroup(deleteBackupLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addComponent(deleteSourceLabel, -1, -1, 32767).addComponent(deleteBackupLabel, -1, 67, 32767))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(deleteBackupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(deleteBackupCombo, 0, -1, 32767)
                .addComponent(deleteSourceCombo, 0, -1, 32767)).addContainerGap()));
        deleteBackupLayout.setVerticalGroup(deleteBackupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING,
                deleteBackupLayout.createSequentialGroup().addContainerGap()
                .addGroup(deleteBackupLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(deleteSourceLabel)
                .addComponent(deleteSourceCombo, -2, -1, -2)).addGap(25, 25, 25)
                .addGroup(deleteBackupLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(deleteBackupLabel)
                .addComponent(deleteBackupCombo, -2, -1, -2)).addGap(73, 73, 73).addComponent(deleteBackupButton)
                .addContainerGap(128, 32767)));

        updateDialog.setIconImage(new ImageIcon(getClass().getResource("/images/Spidsoft-icone.png")).getImage());
        updateDialog.setMinimumSize(new Dimension(300, 300));
        // Modal; the constructor shows it when the remote version differs from the local one.
        updateDialog.setModal(true);

        // Font style 1 is Font.BOLD.
        updateTextLabel.setFont(new Font("Tahoma", 1, 11));
        updateTextLabel.setHorizontalAlignment(0);
        updateTextLabel.setText("A new version is avalaible");

        updateOkButton.setText("Ok");
        updateOkButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                updateOkButtonActionPerformed(evt);
            }
        });

        downloadLabel.setHorizontalAlignment(0);
        downloadLabel.setText("You can Dowload it on:");

        websiteLabel.setFont(new Font("Tahoma", 1, 11));
        // Blue bold text makes the label look like a link. The click listener opens the site.
        websiteLabel.setForeground(new Color(0, 102, 255));
        websiteLabel.setHorizontalAlignment(0);
        websiteLabel.setText("http://www.acme.example");
        websiteLabel.setToolTipText("<html> \nhttp://www.acme.example\n</html>");
        websiteLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                websiteLabelMouseClicked(evt);
            }
        });

        GroupLayout updateLayout = new GroupLayout(updateDialog.getContentPane());
        updateDialog.getContentPane().setLayout(updateLayout);
        updateLayout.setHorizontalGroup(updateLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(updateTextLabel, -1, -1, 32767)
                .addComponent(downloadLabel, GroupLayout.Alignment.TRAILING, -1, -1, 32767)
                .addComponent(websiteLabel, GroupLayout.Alignment.TRAILING, -1, -1, 32767)
                .addGroup(updateLayout.createSequentialGroup().addGap(163, 163, 163).addComponent(updateOkButton, -2, 68, -2)
                .addContainerGap(169, 32767)));
        updateLayout.setVerticalGroup(updateLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(updateLayout.createSequentialGroup().addGap(56, 56, 56).addComponent(updateTextLabel)
                .addGap(18, 18, 18)
                .addComponent(downloadLabel).addGap(18, 18, 18).addComponent(websiteLabel).addGap(34, 34, 34)
                .addComponent(updateOkButton, -2, 36, -2)
                .addContainerGap(96, 32767)));

        confirmDeleteDialog.setIconImage(new ImageIcon(getClass().getResource("/images/Spidsoft-icone.png")).getImage());
        confirmDeleteDialog.setMinimumSize(new Dimension(300, 300));
        // Shown from the report table for aborted entries. Yes removes the entry from backup.xml.
        confirmDeleteDialog.setModal(true);

        deleteTextLabel.setText("Delete");

        noDeleteButton.setText("No");
        noDeleteButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                noDeleteButtonActionPerformed(evt);
            }
        });

        yesDeleteButton.setText("Yes");
        yesDeleteButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                yesDeleteButtonActionPerformed(evt);
            }
        });

        GroupLayout confirmDeleteLayout = new GroupLayout(confirmDeleteDialog.getContentPane());
        confirmDeleteDialog.getContentPane().setLayout(confirmDeleteLayout);
        confirmDeleteLayout.setHorizontalGroup(confirmDeleteLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(confirmDeleteLayout.createSequentialGroup().addGap(96, 96, 96)
                .addGroup(confirmDeleteLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addComponent(deleteTextLabel, -2, 81, -2)
                .addGroup(confirmDeleteLayout.createSequentialGroup().addComponent(yesDeleteButton).addGap(18, 18, 18)
                .addComponent(noDeleteButton)))
                .addContainerGap(192, 32767)));
        confirmDeleteLayout.setVerticalGroup(confirmDeleteLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(confirmDeleteLayout.createSequentialGroup().addGap(57, 57, 57).addComponent(deleteTextLabel)
                .addGap(103, 103, 103)
                .addGroup(confirmDeleteLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(noDeleteButton)
                .addComponent(yesDeleteButton))
                .addContainerGap(103, 32767)));

        emailConfigDialog.setIconImage(new ImageIcon(getClass().getResource("/images/Spidsoft-icone.png")).getImage());
        emailConfigDialog.setMinimumSize(new Dimension(500, 500));
        // Modal SMTP settings dialog. Test sends a message with the typed values and Save stores
        // them in the config.
        emailConfigDialog.setModal(true);

        smtpHostLabel.setText("Hostname");

        smtpLoginField.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
            }
        });

        smtpLoginLabel.setText("Login");

        smtpPasswordLabel.setText("Password");

        smtpPortLabel.setText("port");

        smtpPortField.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
            }
        });

        smtpFromLabel.setText("from");

        fromField.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
            }
        });

        smtpToLabel.setText("to");

        smtpToField.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
            }
        });

        smtpSubjectLabel.setText("Subject");

        smtpSubjectField.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
            }
        });

        testEmailButton.setText("Test email");
        testEmailButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                testEmailButtonActionPerformed(evt);
            }
        });

        saveSmtpButton.setText("Save");
        saveSmtpButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                saveSmtpButtonActionPerformed(evt);
            }
        });

        // The three security radios share smtpSecurityGroup, and none starts selected. The test
        // and save handlers treat no selection like plain smtp.
        smtpSecurityGroup.add(smtpRadio);
        smtpRadio.setText("smtp");
        smtpRadio.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
            }
        });

        smtpSecurityGroup.add(tslRadio);
        tslRadio.setText("tsl");

        smtpSecurityGroup.add(sslRadio);
        sslRadio.setText("ssl");

        GroupLayout emailConfigLayout = new GroupLayout(emailConfigDialog.getContentPane());
        emailConfigDialog.getContentPane().setLayout(emailConfigLayout);
        emailConfigLayout.setHorizontalGroup(emailConfigLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING,
                emailConfigLayout.createSequentialGroup().addGap(0, 0, 32767).addComponent(smtpRadio).addGap(109, 109, 109)
                .addComponent(sslRadio).addGap(136, 136, 136))
                .addGroup(emailConfigLayout.createSequentialGroup().addGap(69, 69, 69)
                .addGroup(emailConfigLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(smtpHostLabel)
                .addComponent(smtpLoginLabel)
                .addComponent(smtpPasswordLabel).addComponent(smtpPortLabel).addComponent(smtpFromLabel)
                .addComponent(smtpToLabel).addComponent(smtpSubjectLabel))
                .addGap(55, 55, 55)
                .addGroup(emailConfigLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(emailConfigLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                .addComponent(smtpPasswordField, GroupLayout.Alignment.LEADING)
                .addComponent(smtpPortField, GroupLayout.Alignment.LEADING, -1, 209, 32767)
                .addComponent(fromField, GroupLayout.Alignment.LEADING, -1, 209, 32767)
                .addComponent(smtpLoginField, GroupLayout.Alignment.LEADING)
                .addComponent(smtpToField, GroupLayout.Alignment.LEADING)
                .addComponent(smtpSubjectField, GroupLayout.Alignment.LEADING)).addComponent(smtpHostField, -2, 209, -2))
                .addContainerGap(119, 32767))
                .addGroup(GroupLayout.Alignment.TRAILING,
                emailConfigLayout.createSequentialGroup().addContainerGap(-1, 32767)
                .addGroup(emailConfigLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING,
                emailConfigLayout.createSequentialGroup().addComponent(tslRadio).addGap(208, 208, 208))
                .addGroup(GroupLayout.Alignment.TRAILING,
                emailConfigLayout.createSequentialGroup().addComponent(testEmailButton).addGap(197, 197, 197))
                .addGroup(GroupLayout.Alignment.TRAILING,
                emailConfigLayout.createSequentialGroup().addComponent(saveSmtpButton).addGap(210, 210, 210)))));
        emailConfigLayout.setVerticalGroup(emailConfigLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(emailConfigLayout.createSequentialGroup().addGap(29, 29, 29)
                .addGroup(emailConfigLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(smtpHostField, -2, -1, -2)
                .addComponent(smtpHostLabel)).addGap(18, 18, 18)
                .addGroup(emailConfigLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(smtpLoginField, -2, -1, -2)
                .addComponent(smtpLoginLabel)).addGap(18, 18, 18)
                .addGroup(emailConfigLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(smtpPasswordField, -2, -1, -2)
                .addComponent(smtpPasswordLabel)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(emailConfigLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(smtpPortLabel)
                .addComponent(smtpPortField, -2, -1, -2)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(emailConfigLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(smtpFromLabel)
                .addComponent(fromField, -2, -1, -2)).addGap(9, 9, 9)
                .addGroup(emailConfigLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addGroup(emailConfigLayout.createSequentialGroup().addComponent(smtpToLabel).addGap(20, 20, 20)
                .addComponent(smtpSubjectLabel))
                .addGroup(emailConfigLayout.createSequentialGroup().addComponent(smtpToField, -2, -1, -2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(smtpSubjectField, -2, -1, -2)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 19, 32767)
                .addGroup(emailConfigLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(tslRadio)
                .addComponent(smtpRadio)
                .addComponent(sslRadio)).addGap(18, 18, 18).addComponent(testEmailButton).addGap(32, 32, 32)
                .addComponent(saveSmtpButton)
                .addGap(115, 115, 115)));

        emailVerifyDialog.setIconImage(new ImageIcon(getClass().getResource("/images/Spidsoft-icone.png")).getImage());
        emailVerifyDialog.setMinimumSize(new Dimension(300, 300));
        // Shown after a test mail is sent, asking the user to check the inbox and save the
        // settings.
        emailVerifyDialog.setModal(true);

        emailVerifyLabel.setText("Verify If you have received an email");

        verifyOkButton.setText("Ok");
        verifyOkButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                verifyOkButtonActionPerformed(evt);
            }
        });

        saveConfigLabel.setText("Don't forgot to save your config");

        GroupLayout emailVerifyLayout = new GroupLayout(emailVerifyDialog.getContentPane());
        emailVerifyDialog.getContentPane().setLayout(emailVerifyLayout);
        emailVerifyLayout.setHorizontalGroup(emailVerifyLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(emailVerifyLayout.createSequentialGroup()
                .addGroup(emailVerifyLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(emailVerifyLayout.createSequentialGroup().addGap(91, 91, 91).addComponent(verifyOkButton))
                .addGroup(emailVerifyLayout.createSequentialGroup().addGap(33, 33, 33)
                .addGroup(emailVerifyLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(saveConfigLabel, -2, 219, -2)
                .addComponent(emailVerifyLabel, -2, 219, -2)))).addContainerGap(148, 32767)));
        emailVerifyLayout.setVerticalGroup(emailVerifyLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(emailVerifyLayout.createSequentialGroup().addGap(56, 56, 56).addComponent(emailVerifyLabel)
                .addGap(18, 18, 18)
                .addComponent(saveConfigLabel).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 63, 32767)
                .addComponent(verifyOkButton)
                .addGap(112, 112, 112)));

        setTitle("ACME virtual backup");
        // Cursor type 0 is Cursor.DEFAULT_CURSOR.
        setCursor(new Cursor(0));
        setIconImage(new ImageIcon(getClass().getResource("/images/Spidsoft-icone.png")).getImage());
        setName("SVBACKUP");
        // Closing the window goes through formWindowClosing, which decides by operating system
        // whether the process exits.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        // Orientation 0 is JSplitPane.VERTICAL_SPLIT, so the left component sits on top and the
        // bottom component below it.
        mainSplitPane.setOrientation(0);

        try {
            // A second VM listing, for the main panel. A failure again sends the cleaned error
            // text to the log and opens the credentials dialog.
            vmList = BackupManager.runCommandLines(esxHost, esxLogin, esxPassword,
                    "vim-cmd vmsvc/getallvms | sed 's/[[:blank:]]\\{3,\\}/   /g' | fgrep \"[\" | fgrep \"vmx-\" | fgrep \".vmx\" | fgrep \"/\" | awk -F'   ' '{print \"\"$2\"\"}' |  sed 's/\\]/\\]\\\";\\\"/g'");
            if (vmList[0] == "Empty") {
                String errorText = vmList[1].replaceAll("com.jcraft.jsch.JSchException", "").replaceAll("JSchException", "");
                logPane.setText(errorText);
                esxConfigDialog.setVisible(true);
            } else {
                logPane.setText("Connected.");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        backupVmListCombo.setModel(new DefaultComboBoxModel<>(vmList));

        backupButton.setText("Backup");
        backupButton.setDoubleBuffered(true);
        backupButton.addMouseListener(new MouseAdapter() {
        });
        // The backup button starts a connection-check thread; see backupButtonActionPerformed.
        backupButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                backupButtonActionPerformed(evt);
            }
        });

        try {
            datastoreNames = BackupManager.runCommandLines(esxHost, esxLogin, esxPassword, "ls -l /vmfs/volumes|grep lrwx|awk -F' ' '{print \"\"$9\"\"}'");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Manual backup targets come from a fresh datastore listing, stored in the static
        // datastoreNames.
        backupTargetCombo.setModel(new DefaultComboBoxModel<>(datastoreNames));

        vmLabel.setText("Vm");

        targetLabelTwo.setText("Target");

        deleteSnapshotCheck.setText("Delete snapshot");
        deleteSnapshotCheck.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
            }
        });

        GroupLayout backupPanelLayout = new GroupLayout(backupPanel);
        backupPanel.setLayout(backupPanelLayout);
        backupPanelLayout.setHorizontalGroup(backupPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(backupPanelLayout.createSequentialGroup().addContainerGap()
                .addGroup(backupPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addComponent(vmLabel, -1, -1, 32767).addComponent(targetLabelTwo, -1, 66, 32767))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(backupPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(deleteSnapshotCheck, -2, 143, -2)
                .addGroup(backupPanelLayout.createSequentialGroup()
                .addGroup(backupPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addComponent(backupVmListCombo, 0, 280, 32767).addComponent(backupTargetCombo, 0, -1, 32767))
                .addGap(15, 15, 15)
                .addComponent(backupButton, -2, 93, -2))).addContainerGap(134, 32767)));
        backupPanelLayout.setVerticalGroup(backupPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(backupPanelLayout.createSequentialGroup().addGap(12, 12, 12)
                .addGroup(backupPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(vmLabel)
                .addComponent(backupVmListCombo, -2, -1, -2)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(backupPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(backupButton)
                .addComponent(targetLabelTwo)
                .addComponent(backupTargetCombo, -2, -1, -2)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(deleteSnapshotCheck)
                .addGap(0, 17, 32767)));

        // The backup controls scroll inside the top half of the split pane.
        leftScrollPane.setViewportView(backupPanel);

        mainSplitPane.setLeftComponent(leftScrollPane);

        // The user cannot type into the log. Handlers replace its whole text with setText instead
        // of appending, so each message hides the one before it.
        logPane.setEditable(false);
        logPane.setToolTipText("");
        logPane.setDoubleBuffered(true);
        logPane.setDropMode(DropMode.INSERT);
        logPane.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
            }
        });
        // The log scrolls in the bottom half of the split pane.
        logScrollPane.setViewportView(logPane);

        mainSplitPane.setBottomComponent(logScrollPane);

        // The File menu holds restore, delete-backup and exit.
        fileMenu.setText("File");
        fileMenu.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
            }
        });

        restoreItem.setText("Restaure");
        restoreItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                restoreItemActionPerformed(evt);
            }
        });
        fileMenu.add(restoreItem);

        deleteBackupItem.setText("Delete backup");
        deleteBackupItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                deleteBackupItemActionPerformed(evt);
            }
        });
        fileMenu.add(deleteBackupItem);

        exitItem.setText("exit");
        exitItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                exitItemActionPerformed(evt);
            }
        });
        fileMenu.add(exitItem);

        menuBar.add(fileMenu);

        // The Configure menu opens the credentials dialog and the SMTP dialog.
        configureMenu.setText("Configure");

        configureItem.setText("Configure");
        configureItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                configureItemActionPerformed(evt);
            }
        });
        configureMenu.add(configureItem);

        emailNotificationItem.setText("Email notification");
        emailNotificationItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                emailNotificationItemActionPerformed(evt);
            }
        });
        configureMenu.add(emailNotificationItem);

        menuBar.add(configureMenu);

        // The Plan menu adds a scheduled plan or opens the edit-plan dialog, which lists plans for
        // deletion.
        planMenu.setText("Plan");

        addPlanItem.setText("Add");
        addPlanItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                addPlanItemActionPerformed(evt);
            }
        });
        planMenu.add(addPlanItem);

        deleteItem.setText("Del");
        deleteItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                deleteItemActionPerformed(evt);
            }
        });
        planMenu.add(deleteItem);

        menuBar.add(planMenu);

        // The Report menu opens the backup report built from backup.xml.
        reportMenu.setText("Report");

        reportItem.setText("Report");
        reportItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                reportItemActionPerformed(evt);
            }
        });
        reportMenu.add(reportItem);

        menuBar.add(reportMenu);

        helpMenu.setText("?");

        aboutItem.setText("About");
        aboutItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                aboutItemActionPerformed(evt);
            }
        });
        helpMenu.add(aboutItem);

        menuBar.add(helpMenu);

        setJMenuBar(menuBar);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The split pane fills the content pane, with a preferred height of 424 pixels.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(mainSplitPane));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(mainSplitPane, GroupLayout.Alignment.TRAILING, -1, 424, 32767));

        // pack sizes the frame to the preferred sizes set above, so it comes after the menu bar
        // and layout are in place.
        pack();
    }

    /**
     * Starts the restore on a separate RestoreSetupThread that receives this frame, then hides the
     * modal dialog, which lets the menu handler that opened it return.
     */
    private void restoreButtonActionPerformed(ActionEvent evt) {
        new RestoreSetupThread(this).start();
        restoreDialog.setVisible(false);
    }

    /**
     * Proposes a restore name from the chosen backup: a backup named web01 gives web01_restaure.
     * It runs on every action event of the combo, so any name the user typed is replaced when
     * another backup is picked.
     */
    private void restoreBackupComboActionPerformed(ActionEvent evt) {
        String restoreName = restoreBackupCombo.getModel().getSelectedItem().toString() + "_restaure";
        restoreNameField.setText(restoreName);
    }

    /**
     * Lists the backups on the chosen source datastore and swaps the backup combo's model. The
     * model is set only after the command returns, so a failed listing leaves the combo as it was
     * and backupListTemp null. For example, source ds2 lists /vmfs/volumes/ds2 followed by the
     * backup folder.
     */
    private void restoreSourceComboActionPerformed(ActionEvent evt) {
        try {
            backupListTemp = null;
            String source = restoreSourceCombo.getModel().getSelectedItem().toString();
            String command = new StringBuilder("ls /vmfs/volumes/").append(source).append("/SpidsoftBack").toString();
            backupListTemp = BackupManager.runCommandLines(esxHost, esxLogin, esxPassword, command);
            restoreBackupCombo.setModel(new DefaultComboBoxModel<>(backupListTemp));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Single-datastore restore: the second target row is hidden.
     */
    private void datastoreOneButtonActionPerformed(ActionEvent evt) {
        secondTargetLabel.setVisible(false);
        secondTargetCombo.setVisible(false);
    }

    /**
     * Two-datastore restore: the second target row is shown so a second datastore can be picked.
     */
    private void datastoreTwoButtonActionPerformed(ActionEvent evt) {
        secondTargetLabel.setVisible(true);
        secondTargetCombo.setVisible(true);
    }

    /**
     * Writes the three credentials to the config file, copies them into the static fields, closes
     * the dialog and fetches every remote list again with them. A failure in any file write skips
     * the rest, including the static update and the reload.
     */
    private void saveEsxButtonActionPerformed(ActionEvent evt) {
        try {
            XmlConfig myXmlConfig = new XmlConfig();
            myXmlConfig.updateNodeValue(configFile, "hostname", esxHostField.getText());
            myXmlConfig.updateNodeValue(configFile, "login", esxLoginField.getText());
            myXmlConfig.updateNodeValue(configFile, "password", esxPasswordField.getText());
            esxHost = esxHostField.getText();
            esxLogin = esxLoginField.getText();
            esxPassword = esxPasswordField.getText();
            esxConfigDialog.setVisible(false);
            // reload every list from the newly configured host
            try {
                // One datastore listing feeds the source combo, both restore target combos, the
                // main backup target and the plan target. Its first entry chooses which backup
                // folder fills the restore list.
                datastoreListCurrent = BackupManager.runCommandLines(esxHost, esxLogin, esxPassword, "ls -l /vmfs/volumes|grep lrwx|awk -F' ' '{print \"\"$9\"\"}'");
                restoreSourceCombo.setModel(new DefaultComboBoxModel<>(datastoreListCurrent));
                String command = new StringBuilder("ls /vmfs/volumes/").append(datastoreListCurrent[0]).append("/SpidsoftBack").toString();
                backupList = BackupManager.runCommandLines(esxHost, esxLogin, esxPassword, command);
                restoreBackupCombo.setModel(new DefaultComboBoxModel<>(backupList));
                restoreTargetCombo.setModel(new DefaultComboBoxModel<>(datastoreListCurrent));
                secondTargetCombo.setModel(new DefaultComboBoxModel<>(datastoreListCurrent));
                backupTargetCombo.setModel(new DefaultComboBoxModel<>(datastoreListCurrent));
                scheduleTargetCombo.setModel(new DefaultComboBoxModel<>(datastoreListCurrent));
                // VMs are listed again for both the main backup combo and the plan combo.
                vmList = BackupManager.runCommandLines(esxHost, esxLogin, esxPassword,
                        "vim-cmd vmsvc/getallvms | sed 's/[[:blank:]]\\{3,\\}/   /g' | fgrep \"[\" | fgrep \"vmx-\" | fgrep \".vmx\" | fgrep \"/\" | awk -F'   ' '{print \"\"$2\"\"}' |  sed 's/\\]/\\]\\\";\\\"/g'");
                backupVmListCombo.setModel(new DefaultComboBoxModel<>(vmList));
                scheduleVmListCombo.setModel(new DefaultComboBoxModel<>(vmList));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            logPane.setText("Configuration Save");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void sshOkButtonActionPerformed(ActionEvent evt) {
        // Ok on the SSH error dialog ends the JVM with status 0.
        System.exit(0);
    }

    /**
     * Yes closes the modal confirm dialog and marks the backup as confirmed. backupAborted is not
     * changed here, so it keeps a true value set by an earlier No.
     */
    private void yesButtonActionPerformed(ActionEvent evt) {
        confirmDialog.setVisible(false);
        backupConfirmed = true;
    }

    /**
     * No closes the dialog, logs the abort and sets both flags, so a caller waiting on the dialog
     * sees the backup as aborted and not confirmed.
     */
    private void noButtonActionPerformed(ActionEvent evt) {
        confirmDialog.setVisible(false);
        logPane.setText("Backup aborted");
        backupAborted = true;
        backupConfirmed = false;
    }

    /**
     * Closes the VM-exists notice and records in the log that the restore did not go ahead.
     */
    private void okButtonActionPerformed(ActionEvent evt) {
        logPane.setText("restaure aborted");
        vmExistsDialog.setVisible(false);
    }

    /**
     * Runs each time the plan dialog becomes visible, because the combo's own action event fires
     * only when its selection changes. The == tests work because the selected item is the same
     * String object as the literal placed in the model. Weekly shows only the weekday, Monthly
     * only the day, Yearly the day and month, and Daily none of them; hour, minute and AM/PM stay
     * visible in every case.
     */
    private void planDialogComponentShown(ComponentEvent evt) {
        String frequency = frequencyCombo.getModel().getSelectedItem().toString();
        if (frequency == "Weekly") {
            monthCombo.setVisible(false);
            dateCombo.setVisible(false);
            weekdayCombo.setVisible(true);
            return;
        }
        if (frequency == "Monthly") {
            monthCombo.setVisible(false);
            dateCombo.setVisible(true);
            weekdayCombo.setVisible(false);
            return;
        }
        if (frequency == "Yearly") {
            monthCombo.setVisible(true);
            dateCombo.setVisible(true);
            weekdayCombo.setVisible(false);
            return;
        }
        if (frequency == "Daily") {
            monthCombo.setVisible(false);
            dateCombo.setVisible(false);
            weekdayCombo.setVisible(false);
        }
    }

    /**
     * The same visibility rules, applied when the user picks another frequency. Keep them in step
     * with planDialogComponentShown.
     */
    private void frequencyComboActionPerformed(ActionEvent evt) {
        String frequency = frequencyCombo.getModel().getSelectedItem().toString();
        if (frequency == "Weekly") {
            monthCombo.setVisible(false);
            dateCombo.setVisible(false);
            weekdayCombo.setVisible(true);
            return;
        }
        if (frequency == "Monthly") {
            monthCombo.setVisible(false);
            dateCombo.setVisible(true);
            weekdayCombo.setVisible(false);
            return;
        }
        if (frequency == "Yearly") {
            monthCombo.setVisible(true);
            dateCombo.setVisible(true);
            weekdayCombo.setVisible(false);
            return;
        }
        if (frequency == "Daily") {
            monthCombo.setVisible(false);
            dateCombo.setVisible(false);
            weekdayCombo.setVisible(false);
        }
    }

    /**
     * Adds a plan to the config file unless a plan with the typed name already exists. Every combo
     * value is read first, including hidden ones, but only the fields that suit the frequency are
     * written.
     */
    private void saveScheduleButtonActionPerformed(ActionEvent evt) {
        try {
            XmlConfig myXmlConfig = new XmlConfig();
            String vmName = scheduleVmListCombo.getModel().getSelectedItem().toString();
            String datastore = scheduleTargetCombo.getModel().getSelectedItem().toString();
            String minute = minuteCombo.getModel().getSelectedItem().toString();
            String hour = hourCombo.getModel().getSelectedItem().toString();
            String ampm = ampmCombo.getModel().getSelectedItem().toString();
            String weekday = weekdayCombo.getModel().getSelectedItem().toString();
            String day = dateCombo.getModel().getSelectedItem().toString();
            String month = monthCombo.getModel().getSelectedItem().toString();
            String number = backupNumberCombo.getModel().getSelectedItem().toString();
            String frequency = frequencyCombo.getModel().getSelectedItem().toString();
            String backupName = backupNameField.getText();
            // The snapshot choice is stored as the text true or false in the plan's Delete child.
            if (deleteSnapshotScheduleCheck.isSelected()) {
                deleteSnapshotValue = "true";
            } else {
                deleteSnapshotValue = "false";
            }
            // The typed name goes through XmlConfig.literal before it is placed in the XPath
            // predicate that selects the Backupname child of the Backup with that name attribute.
            String query = "//Backup[@name=" + XmlConfig.literal(backupName) + "]/Backupname";
            String existingName = myXmlConfig.queryFileString(configFile, query);
            // A non-numeric Nbackup makes parseInt throw. The catch prints the error and nothing
            // is saved.
            int backupCount = Integer.parseInt(myXmlConfig.readLastTagValue(configFile, "Nbackup"));
            // A stored plan with the same name returns that name and sends control to the exists
            // dialog at the end. Otherwise the count goes up by one (Nbackup 2 becomes 3) and the
            // entry is appended.
            if (!existingName.equals(backupName)) {
                String newCount = Integer.toString(backupCount + 1);
                myXmlConfig.updateNodeValue(configFile, "Nbackup", newCount);
                // Each branch writes the Backup element with a name attribute, then its children
                // in a fixed order: Vmname, Datastore, Backupname, Frequency, Hour, Min, Ampm,
                // Number, then the frequency's date fields, then Delete. The readers fetch these
                // children by position, so the order must not change.
                if (frequency == "Daily") {
                    myXmlConfig.updateNodeValue(configFile, "Nbackup", newCount);
                    myXmlConfig.addElementWithAttribute(configFile, "Backup", "name", backupName);
                    myXmlConfig.appendChildByAttribute(configFile, "Backup", "name", backupName, "Vmname", "", "", vmName);
                    myXmlConfig.appendChildByAttribute(configFile, "Backup", "name", backupName, "Datastore", "", "", datastore);
                    myXmlConfig.appendChildByAttribute(configFile, "Backup", "name", backupName, "Backupname", "", "", backupName);
                    myXmlConfig.appendChildByAttribute(configFile, "Backup", "name", backupName, "Frequency", "", "", frequency);
                    myXmlConfig.appendChildByAttribute(configFile, "Backup", "name", backupName, "Hour", "", "", hour);
                    myXmlConfig.appendChildByAttribute(configFile, "Backup", "name", backupName, "Min", "", "", minute);
                    myXmlConfig.appendChildByAttribute(configFile, "Backup", "name", backupName, "Ampm", "", "", ampm);
                    myXmlConfig.appendChildByAttribute(configFile, "Backup", "name", backupName, "Number", "", "", number);
                    myXmlConfig.appendChildByAttribute(configFile, "Backup", "name", backupName, "Delete", "", "", deleteSnapshotValue);
                } else if (frequency == "Weekly") {
                    myXmlConfig.updateNodeValue(configFile, "Nbackup", newCount);
                    myXmlConfig.addElementWithAttribute(configFile, "Backup", "name", backupName);
                    myXmlConfig.appendChildByAttribute(configFile, "Backup", "name", backupName, "Vmname", "", "", vmName);
                    myXmlConfig.appendChildByAttribute(configFile, "Backup", "name", backupName, "Datastore", "", "", datastore);
                    myXmlConfig.appendChildByAttribute(configFile, "Backup", "name", backupName, "Backupname", "", "", backupName);
                    myXmlConfig.appendChildByAttribute(configFile, "Backup", "name", backupName, "Frequency", "", "", frequency);
                    myXmlConfig.appendChildByAttribute(configFile, "Backup", "name", backupName, "Hour", "", "", hour);
                    myXmlConfig.appendChildByAttribute(configFile, "Backup", "name", backupName, "Min", "", "", minute);
                    myXmlConfig.appendChildByAttribute(configFile, "Backup", "name", backupName, "Ampm", "", "", ampm);
                    myXmlConfig.appendChildByAttribute(configFile, "Backup", "name", backupName, "Number", "", "", number);
                    myXmlConfig.appendChildByAttribute(configFile, "Backup", "name", backupName, "Day", "", "", weekday);
                    myXmlConfig.appendChildByAttribute(configFile, "Backup", "name", backupName, "Delete", "", "", deleteSnapshotValue);
                } else if (frequency == "Monthly") {
                    myXmlConfig.updateNodeValue(configFile, "Nbackup", newCount);
                    myXmlConfig.addElementWithAttribute(configFile, "Backup", "name", backupName);
                    myXmlConfig.appendChildByAttribute(configFile, "Backup", "name", backupName, "Vmname", "", "", vmName);
                    myXmlConfig.appendChildByAttribute(configFile, "Backup", "name", backupName, "Datastore", "", "", datastore);
                    myXmlConfig.appendChildByAttribute(configFile, "Backup", "name", backupName, "Backupname", "", "", backupName);
                    myXmlConfig.appendChildByAttribute(configFile, "Backup", "name", backupName, "Frequency", "", "", frequency);
                    myXmlConfig.appendChildByAttribute(configFile, "Backup", "name", backupName, "Hour", "", "", hour);
                    myXmlConfig.appendChildByAttribute(configFile, "Backup", "name", backupName, "Min", "", "", minute);
                    myXmlConfig.appendChildByAttribute(configFile, "Backup", "name", backupName, "Ampm", "", "", ampm);
                    myXmlConfig.appendChildByAttribute(configFile, "Backup", "name", backupName, "Number", "", "", number);
                    myXmlConfig.appendChildByAttribute(configFile, "Backup", "name", backupName, "Day", "", "", day);
                    myXmlConfig.appendChildByAttribute(configFile, "Backup", "name", backupName, "Delete", "", "", deleteSnapshotValue);
                } else if (frequency == "Yearly") {
                    myXmlConfig.updateNodeValue(configFile, "Nbackup", newCount);
                    myXmlConfig.addElementWithAttribute(configFile, "Backup", "name", backupName);
                    myXmlConfig.appendChildByAttribute(configFile, "Backup", "name", backupName, "Vmname", "", "", vmName);
                    myXmlConfig.appendChildByAttribute(configFile, "Backup", "name", backupName, "Datastore", "", "", datastore);
                    myXmlConfig.appendChildByAttribute(configFile, "Backup", "name", backupName, "Backupname", "", "", backupName);
                    myXmlConfig.appendChildByAttribute(configFile, "Backup", "name", backupName, "Frequency", "", "", frequency);
                    myXmlConfig.appendChildByAttribute(configFile, "Backup", "name", backupName, "Hour", "", "", hour);
                    myXmlConfig.appendChildByAttribute(configFile, "Backup", "name", backupName, "Min", "", "", minute);
                    myXmlConfig.appendChildByAttribute(configFile, "Backup", "name", backupName, "Ampm", "", "", ampm);
                    myXmlConfig.appendChildByAttribute(configFile, "Backup", "name", backupName, "Number", "", "", number);
                    myXmlConfig.appendChildByAttribute(configFile, "Backup", "name", backupName, "Day", "", "", day);
                    myXmlConfig.appendChildByAttribute(configFile, "Backup", "name", backupName, "Month", "", "", month);
                    myXmlConfig.appendChildByAttribute(configFile, "Backup", "name", backupName, "Delete", "", "", deleteSnapshotValue);
                }
                // On success the plan dialog closes and the method returns before it reaches the
                // exists dialog.
                logPane.setText("Backup " + backupName + " save");
                planDialog.setVisible(false);
                return;
            }
            // Reached only when the name is already taken. The modal plan dialog stays open behind
            // the notice, so another name can be typed.
            backupNameExistsDialog.setVisible(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fills the read-only fields of the edit-plan dialog with the plan chosen in its combo, using
     * the children of that plan's Backup element.
     */
    private void scheduleBackupComboActionPerformed(ActionEvent evt) {
        try {
            XmlConfig myXmlConfig = new XmlConfig();
            String backupName = scheduleBackupCombo.getModel().getSelectedItem().toString();
            String query = "//Backup[@name=" + XmlConfig.literal(backupName) + "]";
            // queryFileLines returns the Backup entry's children in the order they were written.
            // Index 1 is Vmname, 2 Datastore, 4 Frequency, 5 Hour, 6 Min, 7 Ampm, 8 Number, 9 Day
            // and 10 Month. A Daily entry has no Day and a non-Yearly entry has no Month, so those
            // indexes are read only for the matching frequency.
            backupDetails = myXmlConfig.queryFileLines(configFile, query);
            vmField.setText(backupDetails[1]);
            targetField.setText(backupDetails[2]);
            frequencyField.setText(backupDetails[4]);
            hourField.setText(backupDetails[5]);
            minuteField.setText(backupDetails[6]);
            ampmField.setText(backupDetails[7]);
            backupNumberField.setText(backupDetails[8]);
            // For example, a Weekly plan shows position 9, its weekday, and clears the month; a
            // Daily plan clears both date fields.
            if (backupDetails[4].equals("Daily")) {
                dayField.setText("");
            } else {
                dayField.setText(backupDetails[9]);
            }
            if (backupDetails[4].equals("Yearly")) {
                monthField.setText(backupDetails[10]);
                // The early return keeps the month that was just set from being cleared.
                return;
            }
            monthField.setText("");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Removes the chosen plan from the config file, lowers Nbackup by one and rebuilds the name
     * list from the file. The empty catch swallows any failure, and the dialog closes either way.
     */
    private void deleteConfigButtonActionPerformed(ActionEvent evt) {
        try {
            String backupName = scheduleBackupCombo.getModel().getSelectedItem().toString();
            XmlConfig myXmlConfig = new XmlConfig();
            // The count is read before the entry is removed, so it still includes the plan being
            // deleted.
            int backupCount = Integer.parseInt(myXmlConfig.readLastTagValue(configFile, "Nbackup"));
            myXmlConfig.detachMatchingNodes(configFile, "Backup", "name", backupName);
            // removeBlankLines runs on the whole file after detachMatchingNodes, before the count is rewritten.
            XmlConfig.removeBlankLines(configFile);
            // For example, Nbackup 3 becomes 2, and Backupname entries 0 and 1, the ones left, are
            // read back into the combo.
            int newCount = backupCount - 1;
            myXmlConfig.updateNodeValue(configFile, "Nbackup", Integer.toString(newCount));
            backupNames = new String[newCount];
            for (int i = 0; i < newCount; i++) {
                backupNames[i] = myXmlConfig.readTagValueAt(configFile, "Backupname", i);
            }
            scheduleBackupCombo.setModel(new DefaultComboBoxModel<>(backupNames));
        } catch (Exception ex) {
        }
        editPlanDialog.setVisible(false);
    }

    /**
     * Closes the name-taken notice and returns to the still-open plan dialog.
     */
    private void backupNameOkButtonActionPerformed(ActionEvent evt) {
        backupNameExistsDialog.setVisible(false);
    }

    /**
     * Handles a click in the report table. Column 0 of each row holds the status and column 1 the
     * backup name used when deleting.
     */
    private void reportTableMouseClicked(MouseEvent evt) {
        selectedReportRow = 0;
        // getSelectedRow returns -1 when nothing is selected, and then no dialog opens.
        selectedReportRow = reportTable.getSelectedRow();
        // Only rows whose Status column is "Aborted" offer deletion; that cell holds loadEntries' own
        // "Aborted" literal, so the identity test holds.
        if (selectedReportRow >= 0 && reportRows[selectedReportRow][0] == "Aborted") {
            confirmDeleteDialog.setVisible(true);
        }
    }

    private void closeReportButtonActionPerformed(ActionEvent evt) {
        reportDialog.setVisible(false);
    }

    /**
     * Deletes one backup folder on the remote host. For example, source ds1 and backup web01 give
     * the path /vmfs/volumes/ds1, then backupFolder, then /web01. The whole path goes through
     * BackupManager.shellQuote before rm -r is put in front of it. No confirmation is asked here.
     */
    private void deleteBackupButtonActionPerformed(ActionEvent evt) {
        String source = deleteSourceCombo.getModel().getSelectedItem().toString();
        String sourcePath = "/vmfs/volumes/" + source;
        String backupFolder = "/SpidsoftBack";
        String backupName = deleteBackupCombo.getModel().getSelectedItem().toString();
        String command = "rm -r " + BackupManager.shellQuote(sourcePath + backupFolder + "/" + backupName);
        // The report entry is removed after the remote delete is sent.
        BackupManager.runCommand(esxHost, esxLogin, esxPassword, command);
        BackupManager2.writeBackupName(backupName);
        deleteBackupDialog.setVisible(false);
        // The log message is written after the command and the report update.
        logPane.setText("Backup " + backupName + " deleted");
    }

    /**
     * The same as the restore source handler, but for the delete dialog's backup combo.
     */
    private void deleteSourceComboActionPerformed(ActionEvent evt) {
        try {
            backupListTemp = null;
            String source = deleteSourceCombo.getModel().getSelectedItem().toString();
            String command = new StringBuilder("ls /vmfs/volumes/").append(source).append("/SpidsoftBack").toString();
            backupListTemp = BackupManager.runCommandLines(esxHost, esxLogin, esxPassword, command);
            deleteBackupCombo.setModel(new DefaultComboBoxModel<>(backupListTemp));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void updateOkButtonActionPerformed(ActionEvent evt) {
        updateDialog.setVisible(false);
    }

    /**
     * Opens the site in the default browser through java.awt.Desktop. Any failure, including a
     * platform without browse support, is ignored.
     */
    private void websiteLabelMouseClicked(MouseEvent evt) {
        try {
            Desktop.getDesktop().browse(new URI("http://www.acme.example"));
        } catch (Exception ex) {
        }
    }

    private void noDeleteButtonActionPerformed(ActionEvent evt) {
        confirmDeleteDialog.setVisible(false);
    }

    /**
     * Removes the clicked report row's entry from backup.xml by matching the Backup element whose
     * name attribute equals column 1 of that row. It then reloads every row through BackupManager2
     * and rebuilds the table model so the table matches the file. The dialog closes only on
     * success; a failure is logged and the dialog stays open.
     */
    private void yesDeleteButtonActionPerformed(ActionEvent evt) {
        try {
            new XmlConfig().detachMatchingNodes("backup.xml", "Backup", "name", reportRows[selectedReportRow][1].toString());
            // Blank lines are removed after the detach, as when a plan is deleted from the config.
            XmlConfig.removeBlankLines("backup.xml");
            reportRows = new BackupManager2().loadEntries();
            reportTable.setModel(new DefaultTableModel(reportRows, reportColumns));
            confirmDeleteDialog.setVisible(false);
        } catch (Exception ex) {
            Logger.getLogger(VmBackupFrame.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Sends a fixed test message using the values typed in the dialog, not the saved ones, and
     * ignores the typed subject. No selection or smtp sends plain mail, tsl uses sendTlsMail and
     * ssl uses sendSslMail. If sending throws, the verify dialog is skipped and the error printed.
     */
    private void testEmailButtonActionPerformed(ActionEvent evt) {
        try {
            String host = smtpHostField.getText();
            String login = smtpLoginField.getText();
            String password = smtpPasswordField.getText();
            String port = smtpPortField.getText();
            String from = fromField.getText();
            String to = smtpToField.getText();
            String subject = "Acme email test";
            String body = "email test";
            new MailSender();
            // getSelection returns the chosen radio's ButtonModel, or null when none is chosen, so
            // the code compares models rather than buttons.
            if (smtpSecurityGroup.getSelection() == null) {
                MailSender.sendPlainMail(host, login, password, port, from, to, subject, body);
            } else if (smtpSecurityGroup.getSelection().equals(smtpRadio.getModel())) {
                MailSender.sendPlainMail(host, login, password, port, from, to, subject, body);
            } else if (smtpSecurityGroup.getSelection().equals(tslRadio.getModel())) {
                MailSender.sendTlsMail(host, login, password, port, from, to, subject, body);
            } else if (smtpSecurityGroup.getSelection().equals(sslRadio.getModel())) {
                MailSender.sendSslMail(host, login, password, port, from, to, subject, body);
            }
            emailVerifyDialog.setVisible(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stores the SMTP settings in the config file. The children go in the order server, username,
     * password, port, from, to, subject, net. emailNotificationItemActionPerformed reads them back
     * by position 1 to 8, so that order must stay.
     */
    private void saveSmtpButtonActionPerformed(ActionEvent evt) {
        try {
            String host = smtpHostField.getText();
            String login = smtpLoginField.getText();
            String password = smtpPasswordField.getText();
            String from = fromField.getText();
            String port = smtpPortField.getText();
            String to = smtpToField.getText();
            String subject = smtpSubjectField.getText();
            // The security choice is stored as the text smtp, tsl or ssl in the net child.
            String security = "";
            if (smtpSecurityGroup.getSelection() == null) {
                security = "smtp";
            } else if (smtpSecurityGroup.getSelection().equals(smtpRadio.getModel())) {
                security = "smtp";
            } else if (smtpSecurityGroup.getSelection().equals(tslRadio.getModel())) {
                security = "tsl";
            } else if (smtpSecurityGroup.getSelection().equals(sslRadio.getModel())) {
                security = "ssl";
            }
            XmlConfig myXmlConfig = new XmlConfig();
            String smtpCount = myXmlConfig.readLastTagValue(configFile, "Nbsmtp");
            // Nbsmtp is "0" in the default config. The test is on the text, so any value
            // containing a 0 digit takes this branch, which creates the single smtp element and
            // sets the counter to 1.
            if (smtpCount.contains("0")) {
                myXmlConfig.updateNodeValue(configFile, "Nbsmtp", "1");
                myXmlConfig.addElementWithAttribute(configFile, "smtp", "name", "smtp");
                myXmlConfig.appendChildByAttribute(configFile, "smtp", "name", "smtp", "server", "id", "smtp", host);
                myXmlConfig.appendChildByAttribute(configFile, "smtp", "name", "smtp", "username", "id", "smtp", login);
                myXmlConfig.appendChildByAttribute(configFile, "smtp", "name", "smtp", "password", "id", "smtp", password);
                myXmlConfig.appendChildByAttribute(configFile, "smtp", "name", "smtp", "port", "id", "smtp", port);
                myXmlConfig.appendChildByAttribute(configFile, "smtp", "name", "smtp", "from", "id", "smtp", from);
                myXmlConfig.appendChildByAttribute(configFile, "smtp", "name", "smtp", "to", "id", "smtp", to);
                myXmlConfig.appendChildByAttribute(configFile, "smtp", "name", "smtp", "subject", "id", "smtp", subject);
                myXmlConfig.appendChildByAttribute(configFile, "smtp", "name", "smtp", "net", "id", "smtp", security);
                return;
            }
            // After the first save, each child of the one smtp element is overwritten in place,
            // matched by the element's name attribute and the child's id attribute.
            myXmlConfig.updateChildValue(configFile, "smtp", "name", "smtp", "server", "id", "smtp", host);
            myXmlConfig.updateChildValue(configFile, "smtp", "name", "smtp", "username", "id", "smtp", login);
            myXmlConfig.updateChildValue(configFile, "smtp", "name", "smtp", "password", "id", "smtp", password);
            myXmlConfig.updateChildValue(configFile, "smtp", "name", "smtp", "port", "id", "smtp", port);
            myXmlConfig.updateChildValue(configFile, "smtp", "name", "smtp", "from", "id", "smtp", from);
            myXmlConfig.updateChildValue(configFile, "smtp", "name", "smtp", "to", "id", "smtp", to);
            myXmlConfig.updateChildValue(configFile, "smtp", "name", "smtp", "subject", "id", "smtp", subject);
            myXmlConfig.updateChildValue(configFile, "smtp", "name", "smtp", "net", "id", "smtp", security);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void verifyOkButtonActionPerformed(ActionEvent evt) {
        emailVerifyDialog.setVisible(false);
    }

    /**
     * Outside Windows, closing the window ends the process. On Windows the method returns, and
     * because this frame sets no default close operation, Swing's HIDE_ON_CLOSE applies: the
     * window is hidden and the process keeps running.
     */
    private void formWindowClosing(WindowEvent evt) {
        // Lower-casing makes the test case-insensitive, so an os.name such as "Windows Server"
        // contains "windows".
        String osName = System.getProperty("os.name").toLowerCase();
        if (!osName.contains("windows")) {
            System.exit(0);
        }
    }

    /**
     * The backup starts on a ConnectionCheckThread that receives this frame, so its work runs off
     * the event thread. Only a failure to start the thread is caught here.
     */
    private void backupButtonActionPerformed(ActionEvent evt) {
        try {
            new ConnectionCheckThread(this).start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fetches the source, target and backup lists again, then opens the restore dialog reset to a
     * single-datastore restore with the placeholder name. The lists are fetched before setVisible,
     * because the modal dialog blocks this method until it closes.
     */
    private void restoreItemActionPerformed(ActionEvent evt) {
        try {
            try {
                sourceList = BackupManager.runCommandLines(esxHost, esxLogin, esxPassword, "ls -l /vmfs/volumes|grep lrwx|awk -F' ' '{print \"\"$9\"\"}'");
                restoreSourceCombo.setModel(new DefaultComboBoxModel<>(sourceList));
                targetList = BackupManager.runCommandLines(esxHost, esxLogin, esxPassword, "ls -l /vmfs/volumes|grep lrwx|awk -F' ' '{print \"\"$9\"\"}'");
                restoreTargetCombo.setModel(new DefaultComboBoxModel<>(targetList));
                datastoreListCurrent = BackupManager.runCommandLines(esxHost, esxLogin, esxPassword, "ls -l /vmfs/volumes|grep lrwx|awk -F' ' '{print \"\"$9\"\"}'");
                String command = new StringBuilder("ls /vmfs/volumes/").append(datastoreListCurrent[0]).append("/SpidsoftBack/").toString();
                backupList = BackupManager.runCommandLines(esxHost, esxLogin, esxPassword, command);
                restoreBackupCombo.setModel(new DefaultComboBoxModel<>(backupList));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // setSelected does not fire an action event, so the second-target row is hidden
            // directly instead of through datastoreOneButtonActionPerformed.
            secondTargetLabel.setVisible(false);
            secondTargetCombo.setVisible(false);
            datastoreOneButton.setSelected(true);
            restoreNameField.setText("Not defined");
            restoreDialog.setVisible(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Lists the datastores and the backups on the first one, then opens the modal delete dialog.
     * The backups come from sourceList[0], the entry the source combo shows selected first, so the
     * two combos agree when the dialog opens.
     */
    private void deleteBackupItemActionPerformed(ActionEvent evt) {
        try {
            sourceList = BackupManager.runCommandLines(esxHost, esxLogin, esxPassword, "ls -l /vmfs/volumes|grep lrwx|awk -F' ' '{print \"\"$9\"\"}'");
            datastoreListCurrent = BackupManager.runCommandLines(esxHost, esxLogin, esxPassword, "ls -l /vmfs/volumes|grep lrwx|awk -F' ' '{print \"\"$9\"\"}'");
            String command = new StringBuilder("ls /vmfs/volumes/").append(sourceList[0]).append("/SpidsoftBack/").toString();
            backupList = BackupManager.runCommandLines(esxHost, esxLogin, esxPassword, command);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The models are set outside the try, so they take whatever arrays the fields hold,
        // including arrays from an earlier call when this listing failed.
        deleteBackupCombo.setModel(new DefaultComboBoxModel<>(backupList));
        deleteSourceCombo.setModel(new DefaultComboBoxModel<>(sourceList));
        deleteBackupDialog.setVisible(true);
    }

    /**
     * Ends the process on every operating system, unlike closing the window.
     */
    private void exitItemActionPerformed(ActionEvent evt) {
        System.exit(0);
    }

    /**
     * Opens the modal credentials dialog. Saving there fetches every remote list again.
     */
    private void configureItemActionPerformed(ActionEvent evt) {
        esxConfigDialog.setVisible(true);
    }

    /**
     * Fills the SMTP dialog from the saved smtp entry once Nbsmtp holds a 1 digit. Without a saved
     * entry the fields keep their current contents. The dialog opens in both cases, and a read
     * failure is logged first.
     */
    private void emailNotificationItemActionPerformed(ActionEvent evt) {
        try {
            XmlConfig myXmlConfig = new XmlConfig();
            String smtpCount = myXmlConfig.readLastTagValue(configFile, "Nbsmtp");
            if (smtpCount.contains("1")) {
                // Positions 1 to 8 follow the order in which saveSmtpButtonActionPerformed appends
                // the children: server, username, password, port, from, to, subject, net.
                String[] smtpValues = myXmlConfig.queryFileLines(configFile, "//smtp[@name='smtp']");
                smtpHostField.setText(smtpValues[1]);
                smtpLoginField.setText(smtpValues[2]);
                smtpPasswordField.setText(smtpValues[3]);
                smtpPortField.setText(smtpValues[4]);
                fromField.setText(smtpValues[5]);
                smtpToField.setText(smtpValues[6]);
                smtpSubjectField.setText(smtpValues[7]);
                // smtp is tested first. Neither tsl nor ssl contains it, and any other stored
                // value falls back to plain smtp.
                if (smtpValues[8].contains("smtp")) {
                    smtpRadio.setSelected(true);
                } else if (smtpValues[8].contains("tsl")) {
                    tslRadio.setSelected(true);
                } else if (smtpValues[8].contains("ssl")) {
                    sslRadio.setSelected(true);
                } else {
                    smtpRadio.setSelected(true);
                }
            }
        } catch (Exception ex) {
            Logger.getLogger(VmBackupFrame.class.getName()).log(Level.SEVERE, null, ex);
        }
        emailConfigDialog.setVisible(true);
    }

    private void addPlanItemActionPerformed(ActionEvent evt) {
        // planDialog is modal, so setVisible blocks here. The checkbox is cleared only after the
        // dialog closes, which leaves it unchecked the next time it opens.
        planDialog.setVisible(true);
        deleteSnapshotScheduleCheck.setSelected(false);
    }

    /**
     * Reads the plan names from the config, shows the first plan's details and opens the edit-plan
     * dialog, which is not modal. It reads the children by the same positions as
     * scheduleBackupComboActionPerformed. With Nbackup 0, reading backupNames[0] throws; the empty
     * catch skips the field updates and the dialog opens with whatever they held.
     */
    private void deleteItemActionPerformed(ActionEvent evt) {
        try {
            XmlConfig myXmlConfig = new XmlConfig();
            int backupCount = Integer.parseInt(myXmlConfig.readLastTagValue(configFile, "Nbackup"));
            backupNames = new String[backupCount];
            for (int i = 0; i < backupCount; i++) {
                backupNames[i] = myXmlConfig.readTagValueAt(configFile, "Backupname", i);
            }
            scheduleBackupCombo.setModel(new DefaultComboBoxModel<>(backupNames));
            String query = "//Backup[@name=" + XmlConfig.literal(backupNames[0]) + "]";
            backupDetails = myXmlConfig.queryFileLines(configFile, query);
            vmField.setText(backupDetails[1]);
            targetField.setText(backupDetails[2]);
            frequencyField.setText(backupDetails[4]);
            hourField.setText(backupDetails[5]);
            minuteField.setText(backupDetails[6]);
            ampmField.setText(backupDetails[7]);
            backupNumberField.setText(backupDetails[8]);
            if (backupDetails[4].equals("Daily")) {
                dayField.setText("");
            } else {
                dayField.setText(backupDetails[9]);
            }
            if (backupDetails[4].equals("Yearly")) {
                monthField.setText(backupDetails[10]);
            } else {
                monthField.setText("");
            }
        } catch (Exception ex) {
        }
        editPlanDialog.setVisible(true);
    }

    /**
     * Loads the report rows from BackupManager2 each time the report opens and sets the fifteen
     * column titles. Column 0 is the status tested by reportTableMouseClicked, and column 1 is the
     * name used to delete an entry.
     */
    private void reportItemActionPerformed(ActionEvent evt) {
        reportRows = new BackupManager2().loadEntries();
        reportColumns = new String[]{"Status", "Backup name", "VM", "Datastore", "Date", "Hour", "Disk 1", "Disk 2", "Disk 3",
                "Disk 4", "Disk 5", "Disk 6", "Disk 7", "Disk 8", "Disk 9"};
        reportTable.setModel(new DefaultTableModel(reportRows, reportColumns));
        // setModel rebuilds the table's columns, so the 200-pixel width for the Backup name column
        // has to be set after it.
        reportTable.getColumnModel().getColumn(1).setPreferredWidth(200);
        reportDialog.setVisible(true);
    }

    private void aboutItemActionPerformed(ActionEvent evt) {
        // Each call opens a new AboutDialog owned by this frame.
        new AboutDialog(this).setVisible(true);
    }

    JTextField fromField;
    JTextField smtpLoginField;
    JTextField smtpPortField;
    JPasswordField smtpPasswordField;
    JTextField smtpHostField;
    JTextField smtpSubjectField;
    JTextField smtpToField;
    private JMenu fileMenu;
    ButtonGroup diskTypeGroup;
    ButtonGroup datastoreGroup;
    ButtonGroup smtpSecurityGroup;
    private JMenuItem deleteBackupItem;
    JTextField esxHostField;
    private JButton okButton;
    private JButton saveScheduleButton;
    private JButton backupNameOkButton;
    private JButton closeReportButton;
    private JButton updateOkButton;
    private JButton noDeleteButton;
    private JButton yesDeleteButton;
    private JButton verifyOkButton;
    private JButton sshOkButton;
    private JButton backupButton;
    private JButton deleteConfigButton;
    private JButton noButton;
    private JButton restoreButton;
    private JButton deleteBackupButton;
    private JButton yesButton;
    /**
     * Public static, so the main panel's snapshot choice can be read without a frame reference.
     * Each frame built replaces it.
     */
    public static JCheckBox deleteSnapshotCheck;
    /**
     * Static: every frame's initComponents assigns it, and saveScheduleButtonActionPerformed reads
     * it as the plan's Delete value.
     */
    static JCheckBox deleteSnapshotScheduleCheck;
    JComboBox ampmCombo;
    JComboBox frequencyCombo;
    JComboBox backupTargetCombo;
    JComboBox backupVmListCombo;
    JComboBox restoreBackupCombo;
    JComboBox deleteBackupCombo;
    JComboBox restoreSourceCombo;
    JComboBox deleteSourceCombo;
    JComboBox restoreTargetCombo;
    JComboBox secondTargetCombo;
    JComboBox hourCombo;
    JComboBox monthCombo;
    JComboBox dateCombo;
    JComboBox scheduleTargetCombo;
    JComboBox weekdayCombo;
    JComboBox scheduleBackupCombo;
    JComboBox scheduleVmListCombo;
    JComboBox minuteCombo;
    JComboBox backupNumberCombo;
    JDialog planDialog;
    JDialog editPlanDialog;
    JDialog deleteBackupDialog;
    /**
     * Static, so a second frame built in the same process would replace this dialog for every
     * frame. The listing code shows it on a failed connection.
     */
    static JDialog esxConfigDialog;
    private JDialog progressDialog;
    JDialog reportDialog;
    JDialog restoreDialog;
    /**
     * Static like the credentials dialog; the Email notification menu item opens it.
     */
    static JDialog emailConfigDialog;
    private JDialog sshErrorDialog;
    /**
     * Shared through a public static field. Its Yes and No buttons record the answer in
     * backupConfirmed and backupAborted of the frame that built it.
     */
    public static JDialog confirmDialog;
    JDialog vmExistsDialog;
    JDialog backupNameExistsDialog;
    JDialog confirmDeleteDialog;
    JDialog emailVerifyDialog;
    JDialog updateDialog;
    private JLabel targetLabel;
    private JLabel vmExistsLabel;
    private JLabel backupNameExistsLabel;
    private JLabel backupNameLabel;
    private JLabel virtualMachineLabel;
    private JLabel scheduleTargetLabel;
    private JLabel frequencyLabel;
    private JLabel hourDayLabel;
    private JLabel dateLabel;
    private JLabel backupNumberLabel;
    private JLabel scheduleVmLabel;
    private JLabel sourceLabel;
    private JLabel progressLabel;
    private JLabel deleteSourceLabel;
    private JLabel updateTextLabel;
    private JLabel deleteBackupLabel;
    private JLabel downloadLabel;
    private JLabel websiteLabel;
    private JLabel deleteTextLabel;
    private JLabel emailVerifyLabel;
    private JLabel saveConfigLabel;
    private JLabel scheduleTargetLabelTwo;
    JLabel secondTargetLabel;
    private JLabel backupLabel;
    private JLabel frequencyLabelTwo;
    private JLabel hourLabel;
    private JLabel dateLabelTwo;
    private JLabel backupNumberLabelTwo;
    private JLabel nameLabel;
    private JLabel vmLabel;
    private JLabel targetLabelTwo;
    private JLabel confirmTextLabel;
    private JLabel backupExistsLabel;
    private JLabel sshTextLabel;
    private JLabel sshMessageLabel;
    private JLabel esxHostLabel;
    private JLabel smtpHostLabel;
    private JLabel esxLoginLabel;
    private JLabel smtpLoginLabel;
    private JLabel esxPasswordLabel;
    private JLabel smtpPasswordLabel;
    private JLabel smtpPortLabel;
    private JLabel smtpFromLabel;
    private JLabel smtpToLabel;
    private JLabel smtpSubjectLabel;
    private JMenuBar menuBar;
    private JMenuItem aboutItem;
    private JMenuItem configureItem;
    private JMenuItem deleteItem;
    private JMenuItem emailNotificationItem;
    private JMenuItem exitItem;
    private JMenuItem addPlanItem;
    private JMenuItem reportItem;
    private JMenu planMenu;
    private JMenu configureMenu;
    private JMenu helpMenu;
    private JMenu reportMenu;
    private JPanel backupPanel;
    private JProgressBar progressBar;
    JRadioButton zeroedThickButton;
    JRadioButton thinButton;
    JRadioButton eagerZeroedButton;
    JRadioButton sparse2gbButton;
    JRadioButton datastoreOneButton;
    JRadioButton datastoreTwoButton;
    JRadioButton smtpRadio;
    JRadioButton tslRadio;
    JRadioButton sslRadio;
    private JScrollPane reportScrollPane;
    private JScrollPane leftScrollPane;
    private JScrollPane logScrollPane;
    private JSplitPane mainSplitPane;
    /**
     * Static; yesDeleteButtonActionPerformed and reportItemActionPerformed replace its model with
     * fresh report data.
     */
    static JTable reportTable;
    JTextField backupNameField;
    JTextField vmField;
    JTextField targetField;
    JTextField frequencyField;
    JTextField hourField;
    JTextField minuteField;
    JTextField ampmField;
    JTextField dayField;
    JTextField monthField;
    JTextField backupNumberField;
    JTextField restoreNameField;
    /**
     * Every frame's initComponents assigns this field, so it refers to the log pane of the most
     * recently built frame.
     */
    public static JTextPane logPane;
    JTextField esxLoginField;
    JPasswordField esxPasswordField;
    private JMenuItem restoreItem;
    private JButton saveEsxButton;
    private JButton saveSmtpButton;
    private JButton testEmailButton;
    /**
     * VM names from the last listing, shared by the main backup combo and the plan combo.
     */
    String[] vmList;
    String[] backupList;
    /**
     * Result of the latest source-combo listing. It is null while a listing runs and stays null if
     * that listing fails.
     */
    String[] backupListTemp;
    /**
     * The credentials are static: start2 and saveEsxButtonActionPerformed write them, and every
     * remote command of every frame reads them, so a save changes the host for all frames.
     */
    static String esxLogin;
    static String esxHost;
    static String esxPassword;
    /**
     * Created by the first frame constructed; later frames find it set and leave it in place.
     */
    static BackupScheduler scheduler;
    /**
     * Path of the XML config, set to conf.xml by both start2 and the constructor, and used by
     * every plan and SMTP handler.
     */
    static String configFile;
    
    public String diskFormat;
    public String restoreBackupName;
    public String restoreTargetPath;
    public String secondTargetPath;
    
    public String backupFolder;
    public String restoreVmName;
    public String backupVolumePath;
    public String restoreTarget;
    public String secondTarget;
    
    /**
     * Startup status window shown by start2 and reachable through this public static field.
     */
    public static StartupFrame statusWindow;
    static String vmxFile;
    static String vmsdFile;
    static String[] restoreCommands;
    static String[] restoreSetupCommands;
    /**
     * Latest datastore listing; its first element picks the datastore whose backups are listed by
     * default.
     */
    static String[] datastoreListCurrent;
    static String[] targetList;
    static String[] sourceList;
    /**
     * Datastore names for the main backup target and the plan target, filled during
     * initComponents.
     */
    private static String[] datastoreNames;
    /**
     * Plan names in the order of their Backupname elements. When read from the file, the array
     * length follows Nbackup.
     */
    static String[] backupNames;
    /**
     * Children of the selected plan's Backup element, by the position in which
     * saveScheduleButtonActionPerformed wrote them.
     */
    String[] backupDetails;
    public String unusedFieldFive;
    static String currentVersionSkip;
    static String unusedFieldSix;
    /**
     * Set by No on the confirm dialog and never cleared by Yes.
     */
    boolean backupAborted;
    /**
     * True after Yes on the confirm dialog, false after No.
     */
    boolean backupConfirmed;
    private static boolean configExists;
    int lastSnapshotSlot;
    public boolean secondTargetChosen;
    /**
     * Report rows from BackupManager2, one row per entry. Column 0 holds the status and column 1
     * the backup name.
     */
    Object[][] reportRows;
    String[] reportColumns;
    /**
     * The local version text that the constructor compares with the remote one.
     */
    private static String currentVersion;
    /**
     * The fetched version with line breaks removed, or the local version when fetching fails.
     */
    private static String remoteVersion;
    String[] snapshotDiskDirs;
    String[] diskDirs;
    /**
     * Set to false by start2 before anything else runs.
     */
    public static boolean verboseFlag;
    /**
     * The text true or false, written as the Delete child of a new plan.
     */
    String deleteSnapshotValue;
    /**
     * The table row of the last report click. yesDeleteButtonActionPerformed deletes the entry
     * named in that row.
     */
    int selectedReportRow;
}
