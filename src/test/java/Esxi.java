import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;

import org.apache.sshd.server.SshServer;

/**
 * Starts the ESXi host stand-in (stubs/esxi) on a fresh sample host and writes conf.xml pointing at
 * it, as a user's Configure → Save would.
 */
final class Esxi {

	/**
	 * The basedir property is used when set. Otherwise the path falls back to ../.. from the
	 * working directory.
	 */
	static final Path DIR = Paths.get(System.getProperty("basedir", "../..")).toAbsolutePath().resolve("target/esxi-test");
	static SshServer host;

	static void startHost(String hostname) throws IOException {
		if (Files.exists(DIR)) {
			try (Stream<Path> files = Files.walk(DIR)) {
				// Reverse order deletes files before their folders. Failed deletes are ignored.
				files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
			}
		}
		host = EsxiStub.start(DIR);
		// Settings and records from an earlier class are removed before the new conf.xml is
		// written.
		Gui.freshWorkingDirectory();
		writeConf(hostname);
	}

	/** conf.xml as a first start and Configure → Save leave it: the host's login, no plans, no SMTP. */
	static void writeConf(String hostname) {
		XmlConfig conf = new XmlConfig();
		conf.createFile("conf.xml");
		conf.addElement("conf.xml", "hostname", hostname);
		conf.addElement("conf.xml", "login", EsxiStub.LOGIN);
		conf.addElement("conf.xml", "password", EsxiStub.PASSWORD);
		conf.addElement("conf.xml", "Nbackup", "0");
		conf.addElement("conf.xml", "Nbsmtp", "0");
	}

	/** A file on the host, by its path under /vmfs/volumes. */
	static Path volume(String path) {
		return DIR.resolve("volumes").resolve(path);
	}

	/** Registers a VM with no disk on datastore1, in a folder of its name. */
	static void registerVmWithNoDisk(String name) throws IOException {
		Path vmx = volume("datastore1/" + name + "/" + name + ".vmx");
		Files.createDirectories(vmx.getParent());
		Files.write(vmx, ("displayName = \"" + name + "\"\n").getBytes());
		// The path and name are wrapped in double quotes, so spaces and a single quote pass
		// through the shell.
		run("vim-cmd solo/registervm \"/vmfs/volumes/datastore1/" + name + "/" + name + ".vmx\" \"" + name + "\"");
	}

	/** Runs a shell command on the host through the program's own SSH call. */
	static String run(String command) {
		return BackupManager.runCommand("127.0.0.1", EsxiStub.LOGIN, EsxiStub.PASSWORD, command);
	}
}
