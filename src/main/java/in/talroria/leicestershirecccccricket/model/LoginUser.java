package in.talroria.leicestershirecccccricket.model;

/**
 * The signed-in user, as the sign-in, sign-up and profile answers give it and SharedPreference
 * stores it under "User".
 */
public class LoginUser {

    private int id;
    private String token;
    private String firstName;
    private String lastName;
    private String mobile;

    public int getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMobile() {
        return mobile;
    }
}
