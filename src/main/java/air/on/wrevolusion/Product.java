package air.on.wrevolusion;

/**
 * One video of the list; price holds the video id.
 */
public class Product {
    private final String image;
    private final String name;
    private final String price;

    public Product(String image, String name, String price) {
        this.image = image;
        this.name = name;
        this.price = price;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}
