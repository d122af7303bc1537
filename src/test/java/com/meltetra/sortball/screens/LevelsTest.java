/*
 * Parses the twenty chapter-one level files into tubes of colour numbers, bottom first. It checks
 * the stacking order, the colour counts and that no tube starts sorted, then asks solvable for a
 * way to win. solvable moves balls within the same lists and undoes each move after trying it,
 * keeping a set of seen states so that no state is expanded twice.
 */
package com.meltetra.sortball.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Chapter 1's levels: each colour has exactly "max" balls, tubes stack from 1, none starts sorted, all solvable. */
public class LevelsTest {

    @Test
    public void everyLevelOfChapterOneIsWellFormedAndSolvable() {
        for (int level = 1; level <= 20; level++) {
            JsonValue lv = new JsonReader().parse(getClass().getResourceAsStream("/levels/lvl" + level + ".json"));
            int max = lv.getInt("max");
            List<List<Integer>> tubes = new ArrayList<>();
            for (int t = 0; t < lv.getInt("tube"); t++) tubes.add(new ArrayList<>());
            Map<Integer, Integer> colours = new HashMap<>();
            for (JsonValue piece = lv.get("pieces").child; piece != null; piece = piece.next) {
                // Tube numbers in the file count from 1. A piece listed out of stacking order
                // fails the next check: a tube's first listed piece must have possition 1, its
                // second 2.
                List<Integer> tube = tubes.get(piece.getInt("tube") - 1);
                assertEquals("level " + level, tube.size() + 1, piece.getInt("possition"));
                tube.add(piece.getInt("type"));
                colours.merge(piece.getInt("type"), 1, Integer::sum);
            }
            for (int count : colours.values()) assertEquals("level " + level, max, count);
            for (List<Integer> tube : tubes) assertFalse("level " + level, sorted(tube, max));
            assertTrue("level " + level, solvable(tubes, new boolean[tubes.size()], max, new HashSet<>()));
        }
    }

    private static boolean sorted(List<Integer> tube, int max) {
        // With max 4, [2, 2, 2, 2] is sorted, while [2, 2, 2] and [2, 2, 3, 2] are not.
        return tube.size() == max && new HashSet<>(tube).size() == 1;
    }

    /** Depth first over the game's moves: the top ball goes where there is room and the same colour or nothing. */
    private static boolean solvable(List<List<Integer>> tubes, boolean[] locked, int max, Set<String> seen) {
        boolean won = true;
        for (int t = 0; t < tubes.size(); t++) won &= locked[t] || tubes.get(t).isEmpty();
        if (won) return true;
        // The key joins the tubes and the lock flags, such as "[[1], []][false, false]". A
        // repeated state returns false, which also ends endless moves back and forth.
        if (!seen.add(tubes.toString() + java.util.Arrays.toString(locked))) return false;
        for (int from = 0; from < tubes.size(); from++) {
            List<Integer> source = tubes.get(from);
            if (locked[from] || source.isEmpty()) continue;
            for (int to = 0; to < tubes.size(); to++) {
                List<Integer> target = tubes.get(to);
                if (to == from || target.size() >= max) continue;
                if (!target.isEmpty() && !target.get(target.size() - 1).equals(source.get(source.size() - 1))) continue;
                target.add(source.remove(source.size() - 1));
                // A move that completes a tube locks it, as the game does. A locked tube is full
                // and so never a target, which is why setting its flag back to false after the
                // call restores the earlier state.
                locked[to] = sorted(target, max);
                boolean solved = solvable(tubes, locked, max, seen);
                locked[to] = false;
                source.add(target.remove(target.size() - 1));
                if (solved) return true;
            }
        }
        return false;
    }
}
