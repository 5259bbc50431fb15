package de.Rallara.SignsNet;

import org.bukkit.Bukkit;
import org.bukkit.block.Sign;
import org.bukkit.scheduler.BukkitTask;

public class AnimationTask {

	/**
	 * Owning plugin, passed to every scheduler call so that all tasks belong to it.
	 */
	SignsNet plugin;
	/**
	 * Replaced by each stage that starts a timer; stopAnimation and the later stages cancel
	 * whatever it holds at that moment.
	 */
	private BukkitTask task;

	public AnimationTask(SignsNet plugin) {
		this.plugin = plugin;
	}

	public void startAnimation() {
		runFirstAnimation();
	}

	private void runFirstAnimation() {
		task = Bukkit.getScheduler().runTaskTimer(plugin, new Runnable() {
			int line = 0;
			String[] lines = new String[] {
					"§8\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0",
					"§6SignsNet", "Version 1.0",
					"§8\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0" };

			@Override
			public void run() {
				if (line >= 4)
					return;

				for (Sign sign : SignsNet.animationSigns) {
					sign.setLine(line, lines[line]);
					sign.update(true);
				}
				line++;
			}
		}, 0, 10);

		// Counted from the same call as the timer, so the second frame appears 70 ticks after the
		// last line was written at tick 30.
		Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {

			@Override
			public void run() {
				runSecondAnimation();
			}
		}, 100);
	}

	private void runSecondAnimation() {
		for (Sign sign : SignsNet.animationSigns) {
			sign.setLine(0, "§9\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0");
			sign.setLine(1, "§6SignsNet");
			sign.setLine(2, "§bKestrelworks");
			sign.setLine(3, "§9\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0");
			sign.update(true);
		}

		// The next frame replaces this one after 20 ticks, about one second.
		Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {

			@Override
			public void run() {
				runThirdAnimation();
			}
		}, 20);
	}

	private void runThirdAnimation() {
		for (Sign sign : SignsNet.animationSigns) {
			sign.setLine(0, "§8\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0");
			sign.setLine(1, "§4Server werden");
			sign.setLine(2, "§4geladen");
			sign.setLine(3, "§8\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0");
			sign.update(true);
		}

		// Stops the idle line-writing timer from the first stage before a new timer takes the
		// field.
		Bukkit.getScheduler().cancelTask(task.getTaskId());

		// The first dot comes after 5 ticks and then every 5 ticks, so "§4geladen" becomes
		// "§4geladen..." at tick 15 and stays that way until the next stage.
		task = Bukkit.getScheduler().runTaskTimer(plugin, new Runnable() {
			int pnt = 0;

			@Override
			public void run() {
				if (pnt >= 3)
					return;

				for (Sign sign : SignsNet.animationSigns) {
					sign.setLine(2, sign.getLine(2) + ".");
					sign.update(true);
				}
				pnt++;
			}
		}, 5, 5);

		Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {

			@Override
			public void run() {
				runFourthAnimation();
			}
		}, 20);
	}

	private void runFourthAnimation() {
		for (Sign sign : SignsNet.animationSigns) {
			sign.setLine(0, "§8\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0");
			sign.setLine(1, "§aLayouts werden");
			sign.setLine(2, "§ageladen...");
			sign.setLine(3, "§8\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0");
			sign.update(true);
		}

		Bukkit.getScheduler().cancelTask(task.getTaskId());

		task = Bukkit.getScheduler().runTaskTimer(plugin, new Runnable() {
			int pnt = 0;

			@Override
			public void run() {
				if (pnt >= 3)
					return;

				for (Sign sign : SignsNet.animationSigns) {
					sign.setLine(2, sign.getLine(2) + ".");
					sign.update(true);
				}
				pnt++;
			}
		}, 5, 5);

		Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {

			@Override
			public void run() {
				runFifthAnimation();
			}
		}, 20);
	}

	/**
	 * Last stage: it schedules no follow-up, so its dot timer runs until it cancels itself or
	 * stopAnimation is called.
	 */
	private void runFifthAnimation() {
		for (Sign sign : SignsNet.animationSigns) {
			sign.setLine(0, "§8\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0");
			sign.setLine(1, "§eVerbindung wird");
			sign.setLine(2, "hergestellt");
			sign.setLine(3, "§8\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0");
			sign.update(true);
		}

		Bukkit.getScheduler().cancelTask(task.getTaskId());

		task = Bukkit.getScheduler().runTaskTimer(plugin, new Runnable() {
			int pnt = 0;

			@Override
			public void run() {
				if (pnt >= 3) {
					for (Sign sign : SignsNet.animationSigns) {
						if (sign.getLine(2).contains("hergestellt")) {
							sign.setLine(2, "hergestellt");
							sign.update(true);
						} else {
							Bukkit.getScheduler().cancelTask(task.getTaskId());
						}
					}
					pnt = 0;
					return;
				}

				for (Sign sign : SignsNet.animationSigns) {
					if (sign.getLine(2).contains("hergestellt")) {
						sign.setLine(2, sign.getLine(2) + ".");
						sign.update(true);
					} else {
						Bukkit.getScheduler().cancelTask(task.getTaskId());
					}
				}
				pnt++;
			}
		}, 5, 5);
	}

	/**
	 * Blanks all four lines on every animation sign; it does not touch any running timer.
	 */
	public void resetAnimation() {
		for (Sign sign : SignsNet.animationSigns) {
			sign.setLine(0, "");
			sign.setLine(1, "");
			sign.setLine(2, "");
			sign.setLine(3, "");
			sign.update(true);
		}
	}

	/**
	 * Cancels only the timer stored in task, and does nothing if no stage has started yet.
	 */
	public void stopAnimation() {
		if (task != null)
			Bukkit.getScheduler().cancelTask(task.getTaskId());
	}

	public BukkitTask getTask() {
		return task;
	}

}
