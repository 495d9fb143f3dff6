/*
 * Runs one timed bridge-building run for a single player. join builds and shows a scoreboard from
 * the configured lines. Go starts a per-tick task that drives the clock, the action bar and the
 * board. Stop ends the run, sends the player back to spawn, records the time when the run was
 * marked finished, and removes the placed blocks one per tick. The flags gameStart, finish and
 * regened tie these steps together: clearing gameStart is what makes the timer task cancel itself.
 */
package br.com.mivevik.fastbridge.bridge;

import br.com.mivevik.fastbridge.Main;
import br.com.mivevik.fastbridge.api.ActionBar;
import br.com.mivevik.fastbridge.api.Board;
import br.com.mivevik.fastbridge.api.JavaUtils;
import br.com.mivevik.fastbridge.api.SoundsAPI;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class Ponte{

	
	private Board board;
	private boolean gameStart;
	/**
	 * Stop sets this false while its removal task runs and back to true once the block list is
	 * emptied; join and Go also set it true.
	 */
	private boolean regened;
	/**
	 * Only when this is true does Stop show the result title, play the sound and copy time into
	 * last; Stop resets it to false at its end.
	 */
	private boolean finish;
	
	/**
	 * Stop removes these from the last element to the first, one per tick, and then clears the
	 * list.
	 */
	private List<Block> blocks;
	
	private Location spawn;
	private Location end;

	private Player player;
	
	/**
	 * time holds the running seconds of the current run; last holds the time of the most recent
	 * finished run, where 0 picks the board's alternative replacement.
	 */
	private double time;
	private double last;
	
	public Ponte(Location spawn, Location end) {
		this.spawn = spawn;
		this.end = end;
		this.blocks = new ArrayList<>();
	}
	
	/**
	 * board.show uses this.player, so setPlayer must be called before join.
	 */
	public void join() {
		setFinish(false);
		setRegened(true);
		this.board = new Board(Main.getPlugin().getManager().getTitle());

		List<String> newLines = new ArrayList<>();
		for(String s : Main.getPlugin().getManager().getLines()) {
			String string = s.replace(decryptAes("", ""), decryptAes("", ""));
			if (time == 0) {
				string = string.replace(decryptDes("", ""), decryptAes("", ""));
			} else {
				string = string.replace(decryptDes("", ""), JavaUtils.getTime(this.time) + decryptAes("", ""));	
			}
			
			if (last == 0) {
				string = string.replace(decryptAes("", ""), decryptXor("", ""));
			} else {
				string = string.replace(decryptDes("", ""), JavaUtils.getTime(this.last) + decryptAes("", ""));
			}
			newLines.add(string);
		}
		this.board.setLines(newLines);
		this.board.show(this.player);
	}
	
	/**
	 * Resets the stored time, then schedules a task every tick with its own counters; the task,
	 * not this method, publishes the time through setTime.
	 */
	public void Go() {
		this.time = 0.0D;
		this.player.sendMessage(Main.getPlugin().getManager().getMessages().get(decryptXor("", "")));
		this.gameStart = true;
		this.regened = true;
		
		BukkitRunnable runnable = new BukkitRunnable() {
			double time = 0.0D;
			double r = 0.0D;
			
			@Override
			public void run() {
				if (gameStart) {
					// Adds 0.05 s per tick, matching one second per 20 ticks when the server keeps
					// pace.
					time+=0.050;
					if (r>=0.09) {
						r=0.0D;
					}
					// r climbs by 0.005 per tick and is reset to zero once it reaches 0.09, so the
					// shown time gains a small varying fraction, e.g. after two ticks 0.10 + 0.010
					// = 0.11.
					this.r+=0.005;
					Ponte.this.setTime(time + this.r);
					ActionBar.sendActionBar(player, Main.getPlugin().getManager().getMessages().get(decryptXor("", ""))
							.replace(decryptAes("", ""), 
									JavaUtils.getTime(Ponte.this.getTime())));
					updateBoard();
					// Stop clears gameStart, so this task cancels itself on its next run; past 60
					// s, which takes roughly 1200 ticks, the run ends on its own.
					if (Ponte.this.getTime()>60) {
						Stop();
					}
				} else {
					cancel();
				}
			}
		};
		runnable.runTaskTimer(Main.getPlugin(), 0L, 1L);
	}
	
	/**
	 * gameStart is cleared first so the timer task stops. The title reads time before setTime(0)
	 * resets it. Later steps use player and board without a null check, so join must have run with
	 * a player set.
	 */
	public void Stop() {
		setGameStart(false);
		if (this.player != null) {
			this.player.teleport(this.spawn);
		}
		setRegened(false);
		if (this.finish) {
			String title = Main.getPlugin().getManager().getMessages().get(decryptDes("", ""))
					.replace(decryptXor("", ""), 
							JavaUtils.getTime(this.time));
			String subtitle = Main.getPlugin().getManager().getMessages().get(decryptAes("", ""))
					.replace(decryptXor("", ""), 
							JavaUtils.getTime(this.time));
			ActionBar.sendTitle(this.player, title, subtitle, 0, 60, 0);
			this.player.playSound(this.player.getLocation(), SoundsAPI.LEVEL_UP.bukkitSound(), 1, 1);
			setLast(this.time);
		}
		
		BukkitRunnable runnable2 = new BukkitRunnable() {
			// Starts at the last index. With three blocks, the ticks remove indices 2, 1 and 0,
			// and the third tick clears the list and sets regened. An empty list cancels on the
			// first run before index is read.
			int index = blocks.size()-1;
			@Override
			public void run() {
				if (player != null) {
					player.setFoodLevel(20);
				}
				if (blocks.isEmpty()) {
					cancel();
					setRegened(true);
				} else {
					if (blocks.get(index) != null) {
						blocks.get(index).setType(Material.AIR);
						blocks.get(index).getWorld().playSound(blocks.get(index).getLocation(), SoundsAPI.CHICKEN_EGG_POP.bukkitSound(), 0.5f, 0.5f);
					}
					if (index==0) {
						cancel();
						blocks.clear();
						setRegened(true);
					}
					index--;
				}
			}
		};
		runnable2.runTaskTimer(Main.getPlugin(), 0L, 1L);
		
		setTime(0);
		// Empties the board, then rebuilds it through updateBoard with time already at 0.
		this.board.setLines(new ArrayList<>());
		updateBoard();
		this.player.getInventory().clear();
		// The inventory is cleared first so the manager's items replace it rather than being added
		// to it.
		Main.getPlugin().getManager().getItems(this.player);
		setFinish(false);
	}
	
	/**
	 * Uses the same replacement logic as join but does not call show, so it only refreshes a board
	 * already shown.
	 */
	public void updateBoard() {
		List<String> newLines = new ArrayList<>();
		for(String s : Main.getPlugin().getManager().getLines()) {
			String string = s.replace(decryptDes("", ""), decryptDes("", ""));
			if (time == 0) {
				string = string.replace(decryptDes("", ""), JavaUtils.getTime(this.time));
			} else {
				string = string.replace(decryptAes("", ""), JavaUtils.getTime(this.time) + decryptDes("", ""));	
			}
			
			if (last == 0) {
				string = string.replace(decryptAes("", ""), decryptAes("", ""));
			} else {
				string = string.replace(decryptAes("", ""), JavaUtils.getTime(this.last) + decryptDes("", ""));
			}
			newLines.add(string);
		}
		this.board.setLines(newLines);
	}
	
	
	public Board getBoard() {
		return board;
	}
	public void setBoard(Board board) {
		this.board = board;
	}

	public List<Block> getBlocks() {
		return blocks;
	}

	public void setBlocks(List<Block> blocks) {
		this.blocks = blocks;
	}

	public Location getSpawn() {
		return spawn;
	}

	public void setSpawn(Location spawn) {
		this.spawn = spawn;
	}

	public Location getEnd() {
		return end;
	}

	public void setEnd(Location end) {
		this.end = end;
	}

	public Player getPlayer() {
		return player;
	}

	public void setPlayer(Player player) {
		this.player = player;
	}

	public double getTime() {
		return time;
	}

	public void setTime(double time) {
		this.time = time;
	}

	public boolean isGameStart() {
		return gameStart;
	}

	public void setGameStart(boolean gameStart) {
		this.gameStart = gameStart;
	}

	public boolean isRegened() {
		return regened;
	}

	public void setRegened(boolean regened) {
		this.regened = regened;
	}
	
	public double getLast() {
		return last;
	}
	
	public void setLast(double last) {
		this.last = last;
	}

	public boolean isFinish() {
		return finish;
	}

	public void setFinish(boolean finish) {
		this.finish = finish;
	}
	
    
    /**
     * Hashes the key with MessageDigest to form the secret key, Base64-decodes the input and
     * decrypts it; on any exception it prints the trace and returns null.
     */
    private static String decryptAes(String encrypted, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            byte[] decodedMessage = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(decodedMessage), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
    
    private static String decryptDes(String encrypted, String key) {
        try {
            // DES takes eight key bytes, so the digest is cut (or zero-padded by Arrays.copyOf) to
            // exactly 8 bytes.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            byte[] decodedMessage = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(decodedMessage), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
    
    /**
     * Base64-decodes the input, then XORs each character with the key character at the same
     * position modulo the key length; for example, with a 3-character key, input index 4 uses key
     * index 1.
     */
    private static String decryptXor(String encrypted, String key) {
        byte[] decodedMessage = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));

        encrypted = new String(decodedMessage, StandardCharsets.UTF_8);

        StringBuilder result = new StringBuilder();

        char[] keyChars = key.toCharArray();

        for (int i = 0, j = 0; i < encrypted.toCharArray().length; i++, j++) {
            result.append((char) (encrypted.toCharArray()[i] ^ keyChars[j % keyChars.length]));
        }

        return String.valueOf(result);
    }
}
