/*
 * Stores recipe images as PNG files in one directory and encodes both keys in each file name as
 * "<imageId>-<recipeId>.png", for example "12-7.png". Every lookup lists the directory, parses the
 * leading digits for the image id and the digits after the first hyphen for the recipe id, then
 * reads matching files with ImageIO. No index or in-memory state is kept, so file names are the
 * only record of which image belongs to which recipe.
 */
package net.obdavia.taco.dao.filesystem;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.imageio.ImageIO;

import net.obdavia.taco.dao.DaoException;
import net.obdavia.taco.dao.RecipeImageDao;
import net.obdavia.taco.model.Recipe;
import net.obdavia.taco.model.RecipeImage;

public class ImageDaoFilesystem implements RecipeImageDao {
    private File dir;

    public ImageDaoFilesystem(final String dirName) {
	// mkdir creates only the last path element, so the parent directories must already exist.
	dir = new File(dirName);
	if (!dir.exists()) {
	    dir.mkdir();
	}
    }

    /**
     * Reads the run of digits right after the first hyphen, for example "12-7.png" gives 7. With
     * no hyphen, indexOf returns -1 and parsing starts at index 0.
     */
    private long filterRecipeId(final String name) {
	long id = 0L;
	for (int i = name.indexOf("-") + 1; name.charAt(i) >= '0'
		&& name.charAt(i) <= '9'; i++) {
	    id = id * 10 + Long.parseLong(String.valueOf(name.charAt(i)));
	}
	return id;
    }

    /**
     * Reads the leading run of digits, for example "12-7.png" gives 12. A name starting with a
     * non-digit gives 0.
     */
    private long filterImageId(final String name) {
	long id = 0L;
	for (int i = 0; name.charAt(i) >= '0' && name.charAt(i) <= '9'; i++) {
	    id = id * 10 + Long.parseLong(String.valueOf(name.charAt(i)));
	}
	return id;
    }

    private File[] sortByImageId(final File[] images) {
	// Sorts the given array in place and returns that same array.
	Arrays.sort(images, new Comparator<File>() {
	    public int compare(final File f1, final File f2) {
		return Long.valueOf(filterImageId(f1.getName())).compareTo(
			filterImageId(f2.getName()));
	    }
	});
	return images;
    }

    public List<RecipeImage> findByRecipe(final Recipe recipe)
	    throws DaoException {
	class RecipeFilter implements FileFilter {
	    private long recipeId;

	    RecipeFilter(final long recipeId) {
		this.recipeId = recipeId;
	    }

	    public boolean accept(final File pathname) {
		if (ImageDaoFilesystem.this.filterRecipeId(pathname.getName()) == recipeId) {
		    return true;
		} else {
		    return false;
		}
	    }
	}
	FileFilter filter = new RecipeFilter(recipe.getId());
	// The matching files are ordered by image id, so the returned list is ascending by id.
	File[] images = sortByImageId(dir.listFiles(filter));
	List<RecipeImage> list = new ArrayList<RecipeImage>();
	for (File file : images) {
	    RecipeImage r = new RecipeImage();
	    r.setId(filterImageId(file.getName()));
	    r.setRecipe(recipe);
	    try {
		r.setImage(ImageIO.read(file));
	    } catch (IOException e) {
		throw new DaoException(e);
	    }
	    list.add(r);
	}

	return list;
    }

    public void delete(final RecipeImage t) throws DaoException {
	// The path must match the naming scheme used by save, or nothing is removed. Deleting a file
	// that does not exist has no effect here.
	String name = dir.getPath() + "/" + t.getId() + "-"
		+ t.getRecipe().getId() + ".png";
	new File(name).delete();
    }

    public List<RecipeImage> findAll() throws DaoException {
	File[] images = sortByImageId(dir.listFiles());
	List<RecipeImage> list = new ArrayList<RecipeImage>();
	for (File file : images) {
	    RecipeImage r = new RecipeImage();
	    r.setId(filterImageId(file.getName()));
	    // Only the recipe id is known from the file name, so the other Recipe fields are empty
	    // strings and zeros.
	    r.setRecipe(new Recipe(filterRecipeId(file.getName()), "", "", 0, 0, ""));
	    try {
		r.setImage(ImageIO.read(file));
	    } catch (IOException e) {
		throw new DaoException(e);
	    }
	    list.add(r);
	}
	return list;
    }

    private class ImageFilter implements FileFilter {
	private long imageId;

	ImageFilter(final long id) {
	    this.imageId = id;
	}

	public boolean accept(final File pathname) {
	    if (ImageDaoFilesystem.this.filterImageId(pathname.getName()) == imageId) {
		return true;
	    } else {
		return false;
	    }
	}
    }

    public RecipeImage findById(final long id) throws DaoException {
	FileFilter filter = new ImageFilter(id);
	File[] images = dir.listFiles(filter);
	// Two files can share an image id under different recipe ids. In that case, as with no match,
	// null is returned.
	if (images.length != 1) {
	    return null;
	}

	RecipeImage r = new RecipeImage();
	r.setId(filterImageId(images[0].getName()));
	r.setRecipe(new Recipe(filterRecipeId(images[0].getName()), "", "", 0,
		0, ""));

	try {
	    r.setImage(ImageIO.read(images[0]));
	} catch (IOException e) {
	    throw new DaoException(e);
	}

	return r;
    }

    public RecipeImage save(final RecipeImage t) throws DaoException {
	File img = null;
	if (t.getId() == null) {
	    long id = 0L;
	    File[] images = null;
	    // Probes ids from 1 upward and takes the first one that no file name starts with. For
	    // example, with files 1-3.png and 2-3.png the new id is 3.
	    do {
		id++;
		FileFilter filter = new ImageFilter(id);
		images = dir.listFiles(filter);
	    } while (images.length != 0);
	    t.setId(id);
	    img = new File(dir.getPath() + "/" + id + "-"
		    + t.getRecipe().getId() + ".png");
	} else {
	    // An existing id with a different recipe id is written under a new name. An identical name
	    // is overwritten.
	    img = new File(dir.getPath() + "/" + t.getId() + "-"
		    + t.getRecipe().getId() + ".png");
	}
	try {
	    ImageIO.write(t.getImage(), "png", img);
	} catch (IOException e) {
	    throw new DaoException(e);
	}

	return t;
    }

    /**
     * Removes the files inside the directory but not the directory itself, and returns true in
     * both branches.
     */
    public boolean deleteDir() throws DaoException {
	if (dir.exists()) {
	    File[] files = dir.listFiles();
	    for (int i = 0; i < files.length; i++) {
		files[i].delete();
	    }
	    return true;
	}
	return true;
    }
}
