import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.server.shell.ProcessShellCommandFactory;

/**
 * Stand-in for the VMware ESXi host that the program drives over SSH; not ESXi. An SSH server (Apache MINA
 * sshd-core) on 127.0.0.1 port 22 that takes one login and password and runs each exec command with /bin/sh,
 * with bin/ beside this file (vim-cmd, vmkfstools) first on PATH and /vmfs/volumes replaced by its own
 * volumes/ folder. On an empty folder it lays out a sample host: datastores datastore1 and datastore2 (a
 * folder and a symbolic link each, as on ESXi) and two registered VMs, vm1 with one disk and vm2 with two.
 * Settings (system properties): esxi.login (root), esxi.password (esxi), esxi.dir (target/esxi).
 */
public final class EsxiStub {

	static final String LOGIN = System.getProperty("esxi.login", "root");
	static final String PASSWORD = System.getProperty("esxi.password", "esxi");
	static final Path ROOT = Paths.get(System.getProperty("basedir", ".")).toAbsolutePath();

	public static void main(String[] args) throws Exception {
		start(Paths.get(System.getProperty("esxi.dir", ROOT.resolve("target/esxi").toString())));
		System.out.println("ESXi stand-in on 127.0.0.1:22, login " + LOGIN + ", password " + PASSWORD);
		Thread.currentThread().join();
	}

	static SshServer start(Path dir) throws IOException {
		Path volumes = dir.toAbsolutePath().resolve("volumes");
		Path state = dir.toAbsolutePath().resolve("state");
		if (!Files.isDirectory(volumes)) {
			layOut(volumes, state);
		}
		String environment = "ESXI_VOLUMES='" + volumes + "'; ESXI_STATE='" + state
				+ "'; export ESXI_VOLUMES ESXI_STATE; PATH='" + ROOT.resolve("stubs/esxi/bin") + "':$PATH; ";
		SshServer server = SshServer.setUpDefaultServer();
		server.setHost("127.0.0.1");
		server.setPort(22);
		server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(dir.resolve("hostkey.ser")));
		server.setPasswordAuthenticator((login, password, session) -> LOGIN.equals(login) && PASSWORD.equals(password));
		// Unlike ESXi, where /vmfs/volumes is a real folder, only that text in each command is
		// swapped for the volumes folder, so a path spelled otherwise is not redirected.
		server.setCommandFactory((channel, command) -> ProcessShellCommandFactory.INSTANCE.createCommand(channel,
				environment + command.replace("/vmfs/volumes", volumes.toString())));
		server.start();
		return server;
	}

	private static void layOut(Path volumes, Path state) throws IOException {
		for (int i = 1; i <= 2; i++) {
			Files.createDirectories(volumes.resolve("5f1a0e4c-0000000" + i));
			Files.createSymbolicLink(volumes.resolve("datastore" + i), Paths.get("5f1a0e4c-0000000" + i));
		}
		vm(volumes.resolve("datastore1/vm1"), "vm1", "vm1.vmdk");
		vm(volumes.resolve("datastore1/vm2"), "vm2", "vm2.vmdk", "/vmfs/volumes/datastore2/vm2/vm2_1.vmdk");
		disk(volumes.resolve("datastore2/vm2/vm2_1.vmdk"));
		Files.createDirectories(state.resolve("snapshots"));
		Files.write(state.resolve("vms"), Arrays.asList("1\tvm1\t[datastore1] vm1/vm1.vmx", "2\tvm2\t[datastore1] vm2/vm2.vmx"));
	}

	private static void vm(Path folder, String name, String... disks) throws IOException {
		Files.createDirectories(folder);
		StringBuilder vmx = new StringBuilder("config.version = \"8\"\nvirtualHW.version = \"8\"\ndisplayName = \"" + name
				+ "\"\nguestOS = \"otherlinux-64\"\nnvram = \"" + name + ".nvram\"\nscsi0.present = \"TRUE\"\n");
		for (int i = 0; i < disks.length; i++) {
			vmx.append("scsi0:" + i + ".present = \"TRUE\"\nscsi0:" + i + ".fileName = \"" + disks[i] + "\"\n");
			if (!disks[i].startsWith("/")) {
				disk(folder.resolve(disks[i]));
			}
		}
		Files.write(folder.resolve(name + ".vmx"), vmx.toString().getBytes());
		Files.write(folder.resolve(name + ".nvram"), ("nvram of " + name + "\n").getBytes());
		Files.write(folder.resolve(name + ".vmsd"), new byte[0]);
	}

	private static void disk(Path file) throws IOException {
		Files.createDirectories(file.getParent());
		Files.write(file, ("disk " + file.getFileName() + "\nformat = \"thin\"\n").getBytes());
	}
}
